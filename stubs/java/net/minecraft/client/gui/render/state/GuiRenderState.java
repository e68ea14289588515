// Stand-in for Minecraft 26.2's GuiRenderState: the stand-in prints each new stratum.
package net.minecraft.client.gui.render.state;

public class GuiRenderState {
    public void nextStratum() {
        System.out.println("nextStratum");
    }
}
