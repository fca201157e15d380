/*
 * Exposes a Cursor as an Android list adapter. changeCursor swaps cursors, moves the content and
 * data-set observers to the new one and closes the old one, and each getter positions the shared
 * cursor before reading it. dataValid, which only changeCursor sets, gates every read, and the _id
 * column index is cached at swap time for getItemId. Row and drop-down creation cast this adapter
 * to IconCursorAdapter for its inflater, layouts and icon, so those views can only be built by
 * that subclass.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {
    public boolean autoRequery;
    public AdapterContentObserver changeObserver;
    public Cursor cursor;
    public boolean dataValid;
    public AdapterDataSetObserver dataSetObserver;
    public AdapterFilter filter;
    /**
     * Index of the _id column in the current cursor, or -1 when there is no cursor; getItemId
     * reads it.
     */
    public int rowIdColumn;

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        if (cursor == oldCursor) {
            // The same cursor stays in use, so it must not be closed.
            oldCursor = null;
        } else {
            // Observers are detached before the swap so later changes to the old cursor no longer
            // reach this adapter.
            if (oldCursor != null) {
                AdapterContentObserver observer = this.changeObserver;
                if (observer != null) {
                    oldCursor.unregisterContentObserver(observer);
                }
                AdapterDataSetObserver observer0 = this.dataSetObserver;
                if (observer0 != null) {
                    oldCursor.unregisterDataSetObserver(observer0);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                AdapterContentObserver observer1 = this.changeObserver;
                if (observer1 != null) {
                    cursor.registerContentObserver(observer1);
                }
                AdapterDataSetObserver observer2 = this.dataSetObserver;
                if (observer2 != null) {
                    cursor.registerDataSetObserver(observer2);
                }
                // A cursor without an _id column throws IllegalArgumentException here, after it
                // has already been stored and its observers registered.
                int rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.rowIdColumn = rowIdColumn;
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The old cursor is closed only after listeners have been told about the new one; passing
        // the current cursor again neither notifies nor closes.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public abstract String convertToString(Cursor cursor);

    public final int getCount() {
        Cursor cursor;
        return (!this.dataValid || (cursor = this.cursor) == null) ? 0 : cursor.getCount();
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            return null;
        }
        // The result of moveToPosition is not checked here, so a bad position binds the cursor
        // wherever it ends up.
        this.cursor.moveToPosition(position);
        if (convertView == null) {
            IconCursorAdapter adapter = (IconCursorAdapter) this;
            convertView = adapter.inflater.inflate(adapter.dropDownLayout, parent, false);
        }
        bindView(convertView, this.cursor);
        return convertView;
    }

    public final Filter getFilter() {
        if (this.filter == null) {
            AdapterFilter filter = new AdapterFilter();
            filter.adapter = this;
            this.filter = filter;
        }
        return this.filter;
    }

    public final Object getItem(int position) {
        Cursor cursor;
        if (!this.dataValid || (cursor = this.cursor) == null) {
            return null;
        }
        // Returns the adapter's own cursor at that row rather than a copy, so any later move also
        // changes what an earlier caller holds.
        cursor.moveToPosition(position);
        return this.cursor;
    }

    public final long getItemId(int position) {
        Cursor cursor;
        if (this.dataValid && (cursor = this.cursor) != null && cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        // 0 is returned for invalid data, a missing cursor, or a position the cursor cannot reach.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException(StringUtils.join(position, "couldn't move cursor to position "));
        }
        if (convertView == null) {
            IconCursorAdapter adapter = (IconCursorAdapter) this;
            convertView = adapter.inflater.inflate(adapter.itemLayout, parent, false);
            // Only newly inflated rows get a RowViewHolder tag and the icon; recycled views keep
            // the ones they already have.
            convertView.setTag(new RowViewHolder(convertView));
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            icon.setImageResource(adapter.iconResource);
        }
        bindView(convertView, this.cursor);
        return convertView;
    }

    public abstract void bindView(View view, Cursor cursor);
}
