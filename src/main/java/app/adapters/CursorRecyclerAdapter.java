/*
 * Base adapter that feeds a RecyclerView from a Cursor. Subclasses only create holders and
 * implement bindViewHolder, which runs after the cursor has been moved to the row being bound. A
 * DataSetObserver registered on the current cursor sets the valid flag and refreshes the whole
 * list whenever the cursor's data changes or is invalidated. swapCursor moves that observer to a
 * new cursor and returns the old one; changeCursor does the same and then closes the old cursor.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private Cursor cursor;
    /**
     * When this flag is false, getItemCount reports 0 and onBindViewHolder throws, so no row is
     * read from an invalidated cursor.
     */
    private boolean valid;
    private int idColumn;
    private DataSetObserver observer;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.valid = (cursor != null);
        // getColumnIndex returns -1 when there is no _id column, so the constructor accepts such a
        // cursor, while swapCursor uses getColumnIndexOrThrow and rejects it.
        this.idColumn = valid ? cursor.getColumnIndex(BaseColumns._ID) : -1;
        this.observer = new CursorObserver();
        if(this.cursor != null) {
            this.cursor.registerDataSetObserver(this.observer);
        }
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    public Cursor swapCursor(Cursor cursor) {
        // Passing in the current cursor returns null, so changeCursor does not close the cursor
        // that is still in use.
        if(cursor == this.cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        // The observer is removed from the old cursor first, so changes to that cursor no longer
        // refresh this adapter.
        if(oldCursor != null && this.observer != null) {
            oldCursor.unregisterDataSetObserver(this.observer);
        }
        this.cursor = cursor;
        if(cursor != null) {
            if(this.observer != null) {
                cursor.registerDataSetObserver(this.observer);
            }
            this.idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            this.valid = true;
            notifyDataSetChanged();
        } else {
            this.idColumn = -1;
            this.valid = false;
            notifyDataSetChanged();
        }
        // The old cursor is returned still open; the caller owns it and must close it.
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        if(valid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // If moveToPosition fails, 0 is returned instead of throwing.
        if(this.valid && this.cursor != null && this.cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.idColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Validity is checked before the cursor is moved, so an invalidated cursor is never
        // positioned or read.
        if(!this.valid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if(!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {
            this.bindViewHolder(holder, this.cursor);
        }
    }

    /**
     * Closes the replaced cursor; use swapCursor instead when the caller still needs the old one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = this.swapCursor(cursor);
        if(old != null) {
            old.close();
        }
    }

    /**
     * As a non-static inner class it writes the outer adapter's valid flag and calls its
     * notifyDataSetChanged.
     */
    private class CursorObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            valid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            valid = false;
            notifyDataSetChanged();
        }
    }
}
