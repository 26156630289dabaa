/*
 * Shows currency rows taken from an in-memory list of Place objects, whose fields are reused for
 * other meanings. The address picks the currency's name string, the name is shown as the code, the
 * latitude as the buy rate and the longitude as the sell rate. The adapter keeps the list
 * reference it is given and has no cursor observer, so whoever changes the list must notify the
 * adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Place;
import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import java.util.List;

public class CurrencyListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is untyped, and each element is cast to Place when it is bound, so any other
     * element type throws ClassCastException.
     */
    private List items;
    private MainActivity activity;

    public CurrencyListAdapter(Context context, AppCompatActivity activity, List items) {
        this.context = context;
        this.items = items;
        this.activity = (MainActivity) activity;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of crashing.
        return this.items != null?this.items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCurrency((CurrencyViewHolder) holder, position);
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_currency, parent, false);
        return new CurrencyViewHolder(itemView);
    }

    public void bindCurrency(CurrencyViewHolder holder, int position) {
        Place place = (Place) items.get(position);
        // The resource name is built as "currency_" plus the address; for example, an address of
        // "xyz" looks up the string named currency_xyz. If there is no such string, getIdentifier
        // returns 0 and setText(0) throws Resources.NotFoundException.
        holder.name.setText(activity.getResources().getIdentifier("currency_" + place.getAddress(), "string", activity.getPackageName()));
        holder.code.setText(place.getName());
        // Float.toString applies no locale or fixed decimals; for example, 3.5f is shown as "3.5"
        // and 0.1f as "0.1".
        holder.buyRate.setText(Float.toString(place.getLatitude()));
        holder.sellRate.setText(Float.toString(place.getLongitude()));
    }

    public static class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView code;
        public TextView buyRate;
        public TextView sellRate;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.currency_name);
            code = itemView.findViewById(R.id.code);
            buyRate = itemView.findViewById(R.id.buy_rate);
            sellRate = itemView.findViewById(R.id.sell_rate);
        }
    }
}
