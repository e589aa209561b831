package cn.galrivo.wildflower.supperlistview;

/**
 * Asked for more items when the list nears its end.
 */
public interface LoadMoreListener {
    void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPosition);
}
