package com.soltera.corner_block;

/**
 * The game screen, started by the splash screen. The game itself is not part of this project: this
 * activity stands in for it and shows an empty screen; leaving it returns to the splash screen.
 */
public class UI extends CBActivity {
}
