/*
 * Cursor adapter for search suggestions, built with no context and no cursor. Each row is a
 * platform simple_list_item_1 view, whose root is a TextView, showing the cursor's
 * SUGGEST_COLUMN_TEXT_1 value.
 */
package cn.galrivo.wildflower;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class SuggestionCursorAdapter extends CursorAdapter {
	protected SuggestionCursorAdapter() {
		super(null, null);
	}

	@Override
	public void bindView(View arg0, Context arg1, Cursor cursor) {
		String item = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		// The cast holds because newView inflates simple_list_item_1.
		TextView view = (TextView) arg0;
		view.setText(item);
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		// The adapter has no context of its own (arg0 is null), so the list's context inflates.
		LayoutInflater inflater = LayoutInflater.from(arg2.getContext());
		View v = inflater.inflate(android.R.layout.simple_list_item_1, arg2, false);
		return v;
	}
}
