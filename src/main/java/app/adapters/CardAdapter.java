/*
 * Shows saved payment cards in a RecyclerView, each as a masked number with a marker on the
 * default card, and forwards row taps and delete taps to a CardListener by position. The adapter
 * reads the caller's list directly, so the caller must call a notify method after changing it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.delivery.ui.CardListener;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Card;
import com.feres.delivery.R;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private ArrayList<Card> cards;
    private CardListener listener;


    public CardAdapter(CardListener listener , ArrayList<Card> cardArrayList){
        this.cards = cardArrayList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Card card = cards.get(position);
        // Only the last four digits follow a fixed mask; a card whose getLastFour returns "1234"
        // displays "****1234".
        String cardNumber = "****" +  card.getLastFour();
        holder.cardNumberText.setText(cardNumber);
        boolean isDefault = card.isIsDefault();
        // Visibility is set on every bind, one way or the other, so a recycled row never keeps a
        // marker from its previous card.
        holder.selectedIcon.setVisibility(isDefault ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card , parent , false));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    protected class CardViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        CustomFontTextView cardNumberText;
        LinearLayout cardLayout;
        ImageView deleteButton , selectedIcon;

        public CardViewHolder(View view) {
            super(view);
            cardNumberText = view.findViewById(R.id.tvCardNumber);
            deleteButton = view.findViewById(R.id.ivDeleteCard);
            selectedIcon = view.findViewById(R.id.ivSelected);
            cardLayout = view.findViewById(R.id.llCard);
            // Both the whole card row and the delete icon route to this holder's onClick, which
            // tells them apart by view id.
            cardLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed on is the holder's adapter position at tap time, not the one it
            // was bound with.
            switch (v.getId()){
                case R.id.llCard:
                    listener.onCardSelected(getAdapterPosition());
                    break;
                case R.id.ivDeleteCard:
                    listener.onCardDeleted(getAdapterPosition());
                    break;
            }
        }
    }
}
