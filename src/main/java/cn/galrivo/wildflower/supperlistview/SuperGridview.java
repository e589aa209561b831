/*
 * The constructor reads the column count, builds the grid and the refresh layout in code, and
 * stacks them full size inside this frame. Callers reach the grid through getList and the pull
 * gesture through setRefreshListener. setAdapter also turns the refresh indicator off.
 */
package cn.galrivo.wildflower.supperlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid inside a SwipeRefreshLayout: pulling it down asks the refresh listener for new data, and
 * setting the new adapter ends the refresh. The column count comes from android:numColumns.
 */
public class SuperGridview extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final GridView list;

    public SuperGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
        // Falls back to 2 columns when the attribute is absent.
        int columns = a.getInt(0, 2);
        // The typed array is recycled once the value has been read, as the framework requires.
        a.recycle();
        refreshLayout = new SwipeRefreshLayout(context);
        list = new GridView(context);
        list.setNumColumns(columns);
        // The grid is the refresh layout's only child, which is the child that SwipeRefreshLayout
        // watches for the pull.
        refreshLayout.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getList() {
        return list;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * The four colours are colour resource ids.
     */
    public void setRefreshingColors(int color1, int color2, int color3, int color4) {
        refreshLayout.setColorScheme(color1, color2, color3, color4);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        // Passing the same adapter again also stops the spinner. A data change reported only
        // through notifyDataSetChanged does not stop it.
        list.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
    }

    public ListAdapter getAdapter() {
        return list.getAdapter();
    }
}
