/*
 * Holds one carousel card's played flag, which InlineCarouselCardMediaView.playMedia checks and
 * sets so that the card's media loads only once.
 */
package adlib.core.base;

/**
 * What a carousel card remembers between bindings: whether its media has been played.
 */
public class CarouselCardState {

    public boolean mediaPlayed;
}
