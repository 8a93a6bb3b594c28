/*
 * Binds a list of uploaded documents into RecyclerView rows, one row per list entry. Flags on each
 * entry's document details decide which parts of its row are shown: an ID-number line, an
 * expiry-date line and a mandatory marker each appear only when their flag is set. The document
 * image loads through Glide with a placeholder drawable. A success icon is shown once the entry
 * has an image URL. The context is captured when rows are created and is then used for string,
 * drawable and Glide lookups while binding.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Documents;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.List;

import api.AppDataManager;
import app.helpers.AppLogger;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent view. RecyclerView creates a holder before it
     * binds one, so binding can rely on this being non-null.
     */
    private Context context;
    private List<Documents> documents;
    /**
     * Shared AppDataManager singleton. This adapter uses only its ISO and display date formatters.
     */
    private AppDataManager formatters;

    public DocumentAdapter(List<Documents> documents) {
        this.documents = documents;
        formatters = AppDataManager.getInstance();
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder documentViewHolder, int position) {
        Documents document = documents.get(position);
        String number;
        // When the flag is set, the label always shows. The code is appended after " : " only when
        // it is non-empty, so an entry without a code reads as the bare label.
        if (document.getDocumentDetails().isIsUniqueCode()){
            documentViewHolder.idNumber.setVisibility(View.VISIBLE);
            number = context.getResources().getString(R.string.text_id_number);
            if (!TextUtils.isEmpty(document.getUniqueCode())){
                number = number + " : " + document.getUniqueCode();
            }
            documentViewHolder.idNumber.setText(number);
        }else {
            documentViewHolder.idNumber.setVisibility(View.GONE);
        }

        if (document.getDocumentDetails().isIsExpiredDate()){
            number = context.getResources().getString(R.string.text_expire_date);
            documentViewHolder.expireDate.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(document.getExpiredDate())){
                    // Converts the ISO expiry string to the display date format, joining label and
                    // value with two spaces before the colon. If parsing throws, the catch logs it
                    // and no text is set, so the view keeps whatever it showed before.
                    number = number+"  : "+ formatters.dateFormat.format(formatters.isoDateFormat.parse(document.getExpiredDate()));
                    documentViewHolder.expireDate.setText(number);
                }else {
                    documentViewHolder.expireDate.setText(number);

                }
            } catch (ParseException e) {
                AppLogger.logException(DocumentAdapter.class.getName(),e);
            }

        }else{
            documentViewHolder.expireDate.setVisibility(View.GONE);
        }

        // The mandatory marker's visibility is set in both branches, so a recycled row never
        // carries over the previous entry's state.
        if (document.getDocumentDetails().isIsMandatory()){
            documentViewHolder.option.setVisibility(View.VISIBLE);
        }else {
            documentViewHolder.option.setVisibility(View.GONE);
        }

        documentViewHolder.title.setText(document.getDocumentDetails().getDocumentName());
       // Glide shows the placeholder while loading, and uses the same drawable as fallback when
       // the URL is null.
       Glide.with(context)
                .load(document.getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.doc_placeholder,null))
               .fallback(ResourcesCompat.getDrawable(context.getResources(),R.drawable.doc_placeholder,null))
                .into(documentViewHolder.image);
       // A non-empty image URL means the document has an uploaded image, which is what the success
       // icon marks.
       if (!TextUtils.isEmpty(document.getImageUrl()) ){
           documentViewHolder.successIcon.setVisibility(View.VISIBLE);
       }


    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context =viewGroup.getContext();
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    protected class DocumentViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView title, idNumber, expireDate, option;
        ImageView image,successIcon;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            title = (CustomFontTextView) itemView.findViewById(R.id.tvDocumentTittle);
            idNumber = (CustomFontTextView) itemView.findViewById(R.id.tvIdNumber);
            expireDate = (CustomFontTextView) itemView.findViewById(R.id.tvExpireDate);
            image = (ImageView) itemView.findViewById(R.id.ivDocumentImage);
            option = (CustomFontTextView) itemView.findViewById(R.id.tvOption);
            successIcon =(ImageView)itemView.findViewById(R.id.ivtImage_success);
        }
    }

}
