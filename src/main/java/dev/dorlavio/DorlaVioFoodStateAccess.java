/*
 * Lets code read and set a food animation flag on a render state.
 */
package dev.dorlavio;

public interface DorlaVioFoodStateAccess {
    boolean dorlaVio$isFoodAnimation();

    void dorlaVio$setFoodAnimation(boolean foodAnimation);
}
