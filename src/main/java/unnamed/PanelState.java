/*
 * Only five constants. PanelGestureListener sets TRACKING while scrolling and FLYING on a fling.
 */
package unnamed;

/**
 * Where a Panel is in opening or closing: READY at rest, ABOUT_TO_ANIMATE once a change is
 * accepted, TRACKING while a finger drags it, FLYING after a fling, ANIMATING while it moves.
 */
public enum PanelState {
    READY, ABOUT_TO_ANIMATE, TRACKING, FLYING, ANIMATING
}
