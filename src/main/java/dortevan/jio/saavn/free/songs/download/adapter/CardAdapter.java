/*
 * Binds a list of items to card rows that share one layout. Three abstract getters, filled in by
 * each subclass, choose the image, title and subtitle. The adapter holds the list it was given, so
 * the owner changes that list and then calls a notify method to refresh the rows. Images load
 * through Glide with a centre crop and a cross fade, and all versions are cached on disk.
 */
package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.R;

/**
 * A list of cards, each showing an item's image, title and subtitle; the adapters below say which fields those are.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    private final Context context;
    private final List<T> items;

    /**
     * The constructor is package-private, so only adapters in this package can subclass this one.
     */
    CardAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String imageOf(T item);

    abstract String titleOf(T item);

    abstract String subtitleOf(T item);

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // The position must lie within the list's size as last reported by getItemCount; changing
        // the list without notifying the adapter can make this call throw.
        T item = items.get(position);
        // Glide replaces any load still pending on a reused holder's image, so a recycled row does
        // not show its old item's picture.
        Glide.with(context).load(imageOf(item))
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        holder.title.setText(titleOf(item));
        // A null subtitle, which TopChartsAdapter returns, leaves the text view blank.
        holder.subtitle.setText(subtitleOf(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        CardHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
        }
    }
}
