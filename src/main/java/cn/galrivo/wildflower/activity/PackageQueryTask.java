/*
 * Runs a cloud AVQuery on a worker thread and turns each returned AVObject into a PackageInfo of
 * type 1. The batch goes to PackageActivity's handler as message 0, where PackageUpdateHandler
 * appends it on the main thread.
 */
package cn.galrivo.wildflower.activity;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.ArrayList;
import java.util.List;

import cn.galrivo.wildflower.database.PackageInfo;

class PackageQueryTask implements Runnable {
	final PackageActivity activity;
	final AVQuery query;

	PackageQueryTask(PackageActivity packageActivity, AVQuery packageQuery) {
		activity = packageActivity;
		query = packageQuery;
	}

	public void run() {
		try {
			// find() blocks until the query returns, which is why this runs inside a Runnable.
			List list = query.find();
			// A null result sends no message, so the list is left unchanged.
			if(list != null) {
				Log.d("\u6210\u529F", (new StringBuilder("\u67E5\u8BE2\u5230")).append(list.size()).append(" \u6761\u7B26\u5408\u6761\u4EF6\u7684\u6570\u636E").toString());
				// Collected here and added to the list by the handler on the main thread.
				ArrayList<PackageInfo> found = new ArrayList<PackageInfo>();
				for(AVObject avobject : (List<AVObject>)list) {
					PackageInfo packageInfo = new PackageInfo();
					packageInfo.id = avobject.getInt("pkgID");
					packageInfo.name = avobject.getString("pkgName");
					packageInfo.description = avobject.getString("pkgDesc");
					packageInfo.size = avobject.getInt("pkgSize");
					packageInfo.url = avobject.getString("pkgUrl");
					packageInfo.author = avobject.getString("pkgAuthor");
					// Type 1 selects drawable level 1 in PackageAdapter's row icon.
					packageInfo.type = 1;
					found.add(packageInfo);
				}

				activity.handler.obtainMessage(0, found).sendToTarget();
			}
		}
		catch(AVException avexception) {
			// On a query error nothing is sent, so the list keeps its current rows.
			avexception.printStackTrace();
		}
	}
}
