/*
 * Lists dictionary entries from a cursor, showing each entry's word above its meaning. The base
 * class moves the cursor to the row, bindText builds a DictionaryEntry from it, and the two text
 * views are filled. Rows have no click handling.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DictionaryEntry;
import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class TextCursorAdapter extends CursorRecyclerAdapter {

    private Context context;
    private MainActivity activity;

    /**
     * The cast throws ClassCastException if the activity is not a MainActivity.
     */
    public TextCursorAdapter(Context context, AppCompatActivity activity, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.activity = (MainActivity) activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindText((TextViewHolder) holder, cursor);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dictionary, parent, false);
        return new TextViewHolder(itemView);
    }

    public void bindText(TextViewHolder holder, Cursor cursor) {
        // A new DictionaryEntry is built on every bind, from the row the base class has just moved
        // to.
        final DictionaryEntry entry = DictionaryEntry.fromCursor(context, cursor);
        holder.title.setText(entry.getWord());
        holder.subtitle.setText(entry.getMeaning());
    }

    /**
     * title and subtitle hold the word and meaning views of row_dictionary.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.word);
            subtitle = itemView.findViewById(R.id.meaning);
        }
    }
}
