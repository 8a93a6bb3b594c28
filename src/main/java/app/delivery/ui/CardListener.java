package app.delivery.ui;

/**
 * Told when a saved card's row is tapped or its delete icon is tapped, with the card's adapter
 * position.
 */
public interface CardListener {

    /**
     * Both calls pass the adapter position at tap time, not a card id.
     */
    void onCardSelected(int position);

    void onCardDeleted(int position);
}
