/*
 * Shows the plants of one package and, depending on the package type taken from the launching
 * intent, exports it for upload, downloads and imports it, or deletes it. onCreate fills
 * packageInfo from the intent extras and loads the matching plants, and onClick either starts a
 * worker thread or deletes the package in place. Worker code reports back only by posting messages
 * to handler, using the msg* codes: a count first, then progress steps, then a done, saved or
 * result message. Export reads plants and images from the database, re-encodes local and asset
 * images as JPEGs into a fresh cache folder, writes AES-encrypted plants.d and package.i, and zips
 * the folder. Import reverses this: unzip, decrypt, parse, give new ids and insert. exportPackage
 * sets zipName, and uploadFile later uses it as the upload key, so export must run first.
 */
package cn.galrivo.wildflower.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.PackageInfo;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.database.PlantInfo;
import cn.galrivo.wildflower.dialog.InputListener;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;
import cn.galrivo.wildflower.util.FileUtils;
import cn.galrivo.wildflower.util.HashUtils;
import cn.galrivo.wildflower.util.ZipUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.avos.avoscloud.AVObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageContentActivity extends SherlockFragmentActivity
		implements View.OnClickListener, InputListener {


	/**
	 * Editable name, author and description fields. They are locked and prefilled when the intent
	 * carries a non-empty name, and onClick reads them before an export.
	 */
	private FloatLabel nameLabel;
	private FloatLabel authorLabel;
	private FloatLabel descLabel;

	private GuideDatabase dao;
	/**
	 * Built from intent extras in onCreate; its type picks the action: 0 exports and uploads, 1
	 * downloads and imports, anything else deletes.
	 */
	PackageInfo packageInfo;
	/**
	 * Rows for packageInfo.id, replaced by loadPlants and left empty for type 1 until a reload.
	 */
	ArrayList plants;
	DisplayImageOptions imageOptions;
	private ListView listView;
	private PackageContentAdapter adapter;
	SuperActivityToast progressToast;
	ProgressDialog progressDialog;

	/**
	 * File name of the last archive built by exportPackage; uploadFile uses it as the storage key,
	 * and zipPath holds the full local path.
	 */
	String zipName;
	String zipPath;
	int progressValue;

	// 上传sdk
	UploadManager uploader;
	String uploadToken;

	ImageLoader imageLoader = ImageLoader.getInstance();

	// 消息常量
	private final int msgDone = 0;
	/**
	 * A msgError message carries "title" and "message" strings in its data bundle; reportResult
	 * and the closing notice of importPackage both send this code.
	 */
	private final int msgError = 1;
	private final int msgCount = 2;
	private final int msgProgress = 3;
	private final int msgFinish = 4;
	private final int msgSaved = 5;
	private final int msgStart = 6;

	/**
	 * Set in onClick just before a download starts; it is the wildflower folder under the storage
	 * path.
	 */
	private String downloadDir;


	/**
	 * JSONObject.put with a null value removes the key, and parsePlant and parseImage call
	 * getString, which throws on a missing key, so exported strings are written as "" instead.
	 */
	private String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Runs UploadTokenTask on a new thread, passing this activity with the scope and deadline.
	 */
	void requestUploadToken(final String scope, final long deadline) {
		new Thread(new UploadTokenTask(this, scope, deadline)).start();
	}

	/**
	 * Runs ChunkDownloadTask on a new thread with the URL and destination folder.
	 */
	private void startDownload(final String url, final String dest, final int packageId) {
		new Thread(new ChunkDownloadTask(this, url, dest)).start();
	}

	/**
	 * The id goes in as a string selection argument, so only rows whose pl_pk_id equals it are
	 * loaded.
	 */
	private void loadPlants(int packageId) {
		String packageQuery = Integer.toString(packageId);
		plants = dao.queryPlantList("pl_pk_id=?", new String[] { packageQuery });
	}


	/**
	 * Builds a cloud record with pkgState 0 from the package fields and saves it asynchronously,
	 * with PackageSaveCallback receiving the result.
	 */
	void savePackageRecord(PackageInfo pkg) {
		AVObject fwpackage = new AVObject("FWPackage");
		fwpackage.put("pkgName", pkg.name);
		fwpackage.put("pkgUrl", pkg.url);
		fwpackage.put("pkgAuthor", pkg.author);
		fwpackage.put("pkgDesc", pkg.description);
		fwpackage.put("pkgSize", pkg.size);
		fwpackage.put("pkgState", 0);
		fwpackage.saveInBackground(new PackageSaveCallback(this));
	}

	/**
	 * Reads the keys written by plantToJson; each getInt or getString throws JSONException when
	 * its key is absent, which importPackage reports as a failed import.
	 */
	public PlantInfo parsePlant(JSONObject jsonObject) throws JSONException {
		PlantInfo plant = new PlantInfo();

		plant.id = jsonObject.getInt("pl_id");
		plant.pkId = jsonObject.getInt("pl_pk_id");
		plant.name = jsonObject.getString("pl_name");
		plant.alias = jsonObject.getString("pl_alias");
		plant.binomialNomenclature = jsonObject.getString("pl_binomial_nomenclature");
		plant.inflorescence = jsonObject.getString("pl_fl_inflorescence");
		plant.florescence = jsonObject.getString("pl_fl_florescence");
		plant.corolla = jsonObject.getString("pl_fl_corolla");
		plant.color = jsonObject.getString("pl_fl_color");
		plant.phyllotaxy = jsonObject.getString("pl_le_phyllotaxy");
		plant.shape = jsonObject.getString("pl_le_shape");
		plant.margin = jsonObject.getString("pl_le_margin");
		plant.segmentation = jsonObject.getString("pl_le_segmentation");
		plant.combination = jsonObject.getString("pl_le_combination");
		plant.cortex = jsonObject.getString("pl_fr_cortex");
		plant.category = jsonObject.getString("pl_fr_category");
		plant.fruitColor = jsonObject.getString("pl_fr_color");
		plant.thumbnailsPath = jsonObject.getString("pl_thumbnails_path");
		plant.description = jsonObject.getString("pl_description");
		plant.family = jsonObject.getString("pl_family");

		return plant;
	}

	/**
	 * Reads the whole file, derives a 128-bit AES key from the password in the same way as
	 * encryptToFile, and decrypts the bytes as UTF-8. Because both sides use the same derivation,
	 * the same password yields the same key. Returns null when one of the caught exceptions
	 * occurs, and importPackage checks for that.
	 */
	public String decryptFile(String password, File file) {
		String orig = null;

		try {

			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));

			// The buffer is sized from the file length, so the whole ciphertext is handled as one
			// array.
			byte[] encodeBytes = new byte[(int) (file.length())];
			bis.read(encodeBytes);
			bis.close();

			// 使用AES算法解密文件内容
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			// The API-level test picks the generator class; encryptToFile makes the same choice,
			// so both sides build their key the same way on a given device.
			if (Build.VERSION.SDK_INT >= 17) {
				sr = new Sha1PrngRandom();
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}

			// Seeding before the generator is first used makes the key repeat for the same
			// password, and that is what lets a package exported once be decrypted later.
			sr.setSeed(password.getBytes());
			kgen.init(128, sr);
			SecretKey srk = kgen.generateKey();

			byte[] enCodeFormat = new byte[] { 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0 };
			enCodeFormat = srk.getEncoded();
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] bytes = cipher.doFinal(encodeBytes);

			orig = EncodingUtils.getString(bytes, "UTF-8");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}

		return orig;
	}

	/**
	 * Writes the im_* keys that parseImage reads back, turning null strings into "".
	 */
	public JSONObject imageToJson(ChoiceItem image) throws JSONException {
		JSONObject imageJson = new JSONObject();
		imageJson.put("im_pl_id", image.plantId);
		imageJson.put("im_type", image.type);
		imageJson.put("im_path", emptyIfNull(image.path));
		imageJson.put("im_url", emptyIfNull(image.url));
		imageJson.put("im_license", emptyIfNull(image.license));
		return imageJson;
	}

	/**
	 * Holds the counts gathered by exportPackage; the id is not written, because importPackage
	 * assigns its own.
	 */
	public JSONObject packageToJson(PackageInfo pkg) throws JSONException {
		JSONObject pkgJson = new JSONObject();
		pkgJson.put("pk_name", pkg.name);
		pkgJson.put("pk_author", pkg.author);
		pkgJson.put("pk_type", pkg.type);
		pkgJson.put("pk_pcount", pkg.plantCount);
		pkgJson.put("pk_icount", pkg.imageCount);
		pkgJson.put("pk_description", pkg.description);
		return pkgJson;
	}

	/**
	 * The keys match parsePlant exactly; only name is written without emptyIfNull.
	 */
	public JSONObject plantToJson(PlantInfo plant) throws JSONException {
		JSONObject plantJson = new JSONObject();
		plantJson.put("pl_id", plant.id);
		plantJson.put("pl_pk_id", plant.pkId);
		plantJson.put("pl_name", plant.name);
		plantJson.put("pl_alias", emptyIfNull(plant.alias));
		plantJson
				.put("pl_binomial_nomenclature", emptyIfNull(plant.binomialNomenclature));
		plantJson.put("pl_fl_inflorescence", emptyIfNull(plant.inflorescence));
		plantJson.put("pl_fl_florescence", emptyIfNull(plant.florescence));
		plantJson.put("pl_fl_corolla", emptyIfNull(plant.corolla));
		plantJson.put("pl_fl_color", emptyIfNull(plant.color));
		plantJson.put("pl_le_phyllotaxy", emptyIfNull(plant.phyllotaxy));
		plantJson.put("pl_le_shape", emptyIfNull(plant.shape));
		plantJson.put("pl_le_margin", emptyIfNull(plant.margin));
		plantJson.put("pl_le_segmentation", emptyIfNull(plant.segmentation));
		plantJson.put("pl_le_combination", emptyIfNull(plant.combination));
		plantJson.put("pl_fr_cortex", emptyIfNull(plant.cortex));
		plantJson.put("pl_fr_category", emptyIfNull(plant.category));
		plantJson.put("pl_fr_color", emptyIfNull(plant.fruitColor));
		plantJson.put("pl_thumbnails_path", emptyIfNull(plant.thumbnailsPath));
		plantJson.put("pl_description", emptyIfNull(plant.description));
		plantJson.put("pl_family", emptyIfNull(plant.family));
		return plantJson;
	}

	/**
	 * 关闭进度条并刷新 ListView
	 */
	public void refreshData() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		loadPlants(packageInfo.id);
		adapter.notifyDataSetChanged();
		PlantListFragment.needsRefresh = true;
		ExamRecordFlag.needsRefresh = true;
		PlanListFragment.shouldRefresh = true;
	}

	/**
	 * 删除一个包
	 * 
	 * @param packageId
	 *            表示包的序列号
	 */
	public void deletePackage(int packageId) {
		ArrayList<Plant> plants;

		plants = dao.queryPlantList("pl_pk_id=?", new String[] { Integer
				.toString(packageId) });

		Iterator<Plant> iterator = plants.iterator();
		while (iterator.hasNext()) {
			Plant plant = iterator.next();
			String bigImagePath = plant.thumbnailsPath;
			if (bigImagePath.startsWith("file://")) {
				int lastIndex = bigImagePath.lastIndexOf(File.separator);
				String fullpath = bigImagePath.substring(7, lastIndex);
				File dirs = new File(fullpath);
				FileUtils.deleteFile(dirs);
			}
			dao.deletePlant(plant.id);
		}
		dao.deletePackage(packageId);
		Message message = handler.obtainMessage();
		message.what = msgDone;
		handler.sendMessage(message);
	}

	@Override
	public void onInputConfirmed(int tag, String extra) {
	}

	/**
	 * 导出包
	 * 
	 * @param packageId
	 *            表示导出包的序列号
	 * @param name
	 *            表示导出的包名称
	 * @param desc
	 *            表示导出的包描述
	 * @param author
	 *            表示导出的包作者
	 */
	public void exportPackage(final int packageId, final String name,
			final String desc, final String author) {
		// Starts at 1 so each progress message carries the number of plants finished: with 3
		// plants it sends 1, 2 and 3.
		int count = 1;
		String archive;
		ArrayList plants;
		JSONObject rootJson = null;
		JSONArray jArray = null;
		JSONObject pkgJson = new JSONObject();
		PackageInfo pkg = new PackageInfo();

		pkg.name = name;
		pkg.description = desc;
		pkg.author = author;

		try {
			rootJson = new JSONObject();
			jArray = new JSONArray();

			String query = Integer.toString(packageId);
			// 包导出时的路径
			String exportPath = String.format("%1$s/%2$d",
					getExternalCacheDir(), System.currentTimeMillis());
			// 先建好目录，没有图片导出时 plants.d 和 package.i 也能写入
			new File(exportPath).mkdirs();

			plants = dao.queryFullPlants("pl_pk_id=?",
					new String[] { query });

			// Sent before the loop so the progress range is known before the first step arrives.
			pkg.plantCount = plants.size();
			Message message = handler.obtainMessage();
			message.what = msgCount;
			message.arg1 = pkg.plantCount;
			handler.sendMessage(message);

			StringBuilder stringBuilder = null;
			String fileName = null;
			String fullpath = null;

			for (Iterator<PlantInfo> iterator = plants.iterator(); iterator
					.hasNext();) {
				PlantInfo plant = iterator.next();
				stringBuilder = new StringBuilder();
				// 导出到外部存储空间的地址（完整）
				stringBuilder.append(exportPath);
				stringBuilder.append(File.separator);

				// Characters 8 to 23 of the hash (16 characters) name this plant's image
				// subfolder. Plants with the same binomial name share one folder.
				String specialKey = HashUtils.hash(
						plant.binomialNomenclature + "wildflower")
						.substring(8, 24);

				stringBuilder.append(specialKey);
				stringBuilder.append(File.separator);

				// 更新植物缩略图地址
				fileName = FileUtils.getFileName(plant.thumbnailsPath);
				// Paths are rewritten relative to the package root, and importPackage later
				// prefixes them with the unzip folder.
				plant.thumbnailsPath = specialKey + File.separator + fileName;

				String[] imgQuery = new String[] { Integer
						.toString(plant.id) };
				ArrayList list = dao.queryImages("im_pl_id=?",
						imgQuery);
				// Accumulates over all plants and ends up as pk_icount.
				pkg.imageCount += list.size();

				JSONArray jArray2 = new JSONArray();
				JSONObject imgJson = null;

				// 导出图片
				for (Iterator iterator2 = list.iterator(); iterator2
						.hasNext();) {
					ChoiceItem image = (ChoiceItem) iterator2.next();
					// 如果是本地文件则压缩保存到临时路径中去，并且修正 im_path 字段
					if (image.path.startsWith("file://", 0)) {
						// 源文件路径
						fullpath = image.path.substring(7);
						fileName = FileUtils.getFileName(fullpath);
						saveBitmapAsJpeg(fullpath,
								stringBuilder.toString() + fileName);
						image.path = specialKey + File.separator + fileName;
						imgJson = imageToJson(image);
						jArray2.put(imgJson);
						// 如果是assets 文件
					} else if (image.path.startsWith("assets://", 0)) {
						fullpath = image.path.substring(9);
						fileName = FileUtils.getFileName(fullpath);
						InputStream inputStream = getAssets()
								.open(fullpath);
						// 复制到临时路径
						String extension = fileName
								.substring(fileName.lastIndexOf("."));
						String path = String.format("%1$s/%2$s",
								getExternalCacheDir(), "tempimage"
										+ extension);
						File tempFile = new File(path);
						if (tempFile.exists())
							tempFile.delete();
						// 生成原文件
						FileUtils.copyStream(inputStream,
								new FileOutputStream(path));
						// 压缩导出
						saveBitmapAsJpeg(path,
								stringBuilder.toString() + fileName);
						image.path = specialKey + File.separator + fileName;
						imgJson = imageToJson(image);
						jArray2.put(imgJson);
					}
				}
				// Each plant object nests its own "images" array, which importPackage reads per
				// plant.
				JSONObject plantJson = plantToJson(plant);
				plantJson.put("images", jArray2);
				jArray.put(plantJson);

				Message progressMessage = handler.obtainMessage();
				progressMessage.what = msgProgress;
				// 将当前进度传递
				progressMessage.arg1 = count;
				handler.sendMessage(progressMessage);
				count++;
			}

			// plants.d decrypts to {"plants":[...]}, and package.i holds the package fields alone.
			rootJson.put("plants", jArray);
			pkgJson = packageToJson(pkg);

			// 使用AES加密json字符串，并存放在临时路径里（plants.d）
			encryptToFile(WildFlowerApplication.packageKey, rootJson.toString(),
					exportPath + File.separator + "plants.d");
			encryptToFile(WildFlowerApplication.packageKey, pkgJson.toString(),
					exportPath + File.separator + "package.i");
			// 加密或写入失败时 encryptToFile 不留下文件，这时不打包
			if (!new File(exportPath, "plants.d").isFile()
					|| !new File(exportPath, "package.i").isFile())
				throw new IOException("加密包数据失败");

			// 生成的zip名格式为：前缀_年月日-时分.fw
			archive = FileUtils.getExportPrefix(this)
					+ new SimpleDateFormat("_yyyyMMdd-HHmm")
							.format(System.currentTimeMillis()) + ".fw";
			// uploadFile uses this name as the storage key; the archive itself goes to the
			// wildflower folder under the storage path.
			zipName = archive;
			zipPath = FileUtils.getStoragePath() + File.separator
					+ "wildflower" + File.separator + archive;

			// 将临时目录压缩为 zip 文件
			ZipUtils.zip(exportPath, zipPath, "花世界");
			// Posted only after zipping returns, so a receiver of msgSaved can rely on zipPath
			// existing.
			handler.sendEmptyMessage(msgSaved);

		} catch (JSONException e) {
			// Failures go through reportResult so the progress dialog is closed from the handler
			// rather than from this worker thread.
			e.printStackTrace();
			reportResult("导出信息", String.format("导出【%s】包失败：%s", name, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();
			reportResult("导出信息", String.format("导出【%s】包失败：%s", name, e.getMessage()));
		}
	}

	/**
	 * 上传文件流 注意该方法会更新UI
	 * 
	 * @param file
	 *            文件对象
	 * @param token
	 *            上传凭证
	 * @param handler
	 *            进度条回调接口
	 * @param completionHandler
	 *            上传回调接口， 是否需要取消上传
	 */
	public void uploadFile(File file, String token, UpProgressHandler handler,
			UpCompletionHandler completionHandler) {

		if (file != null) {

			String key = zipName;

			Map<String, String> params = new HashMap<String, String>();
			params.put("x:foo", "fooval");
			UploadOptions options = new UploadOptions(
					params, "application/zip", true, handler,
					null);
			new Thread(new UploadFileTask(this, file, key, token, completionHandler, options)).start();
		} else {
			// Toast must be created on the UI thread, so this branch needs a UI-thread caller.
			Toast.makeText(PackageContentActivity.this, "上传包文件为空",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 导入包文件
	 * 
	 * @param path
	 *            表示包文件路径
	 * @param packageId
	 *            表示一个序号
	 */
	public void importPackage(String path, final int packageId) {
		String rootPath = String.format("%1$s/", getExternalFilesDir(null));
		JSONArray jArray;
		JSONObject jsonObject;

		try {
			File file = new File(path);
			// 解压缩到sdcard 路径下，返回解压后生成的文件夹名
			String zipDirectoryName = ZipUtils.unzip(file, rootPath);
			String dir = rootPath + zipDirectoryName + File.separator;

			if (zipDirectoryName != null) {
				// 解压后成功后文件目录固定包名为 package.i, plants.d
				File target = null;

				// package.i 解密解析
				target = new File(dir + "package.i");
				String str = decryptFile(WildFlowerApplication.packageKey, target);
				// A null result is turned into JSONException so it reaches the same failure report
				// as a parse error.
				if (str == null)
					throw new JSONException("package.i 解密失败");
				jsonObject = new JSONObject(str);
				PackageInfo pkg;
				pkg = parsePackage(jsonObject);

				// plants.d 解密解析后保存到数据库
				target = new File(dir + "plants.d");
				String values = decryptFile(WildFlowerApplication.packageKey, target);
				if (values == null)
					throw new JSONException("plants.d 解密失败");
				jsonObject = new JSONObject(values);
				jArray = jsonObject.getJSONArray("plants");

				// Posted before any insert so the progress range is set; each later step sends i +
				// 1.
				int total = jArray.length();
				Message message = handler.obtainMessage();
				message.what = msgCount;
				message.arg1 = total;
				handler.sendMessage(message);

				for (int i = 0; i < total; i++) {
					jsonObject = jArray.getJSONObject(i);
					PlantInfo plant = parsePlant(jsonObject);

					// 更换packageId
					plant.pkId = packageId;
					// 更换plantId
					int plantId = dao.nextPlantId();
					plant.id = plantId;

					plant.thumbnailsPath = "file://" + dir + plant.thumbnailsPath;

					Log.i("PackageContentActivity", plant.name);
					dao.insertPlant(plant);

					JSONArray jArray2 = jsonObject.getJSONArray("images");
					int count = jArray2.length();

					for (int j = 0; j < count; j++) {
						JSONObject imageObject = jArray2.getJSONObject(j);
						ChoiceItem image = parseImage(imageObject);
						image.plantId = plantId;
						// Imported images store the package id in type, and their plant id points
						// to the newly assigned id.
						image.type = packageId;
						image.path = "file://" + dir + image.path;
						dao.insertImage(image);
					}

					Message progressMessage = handler.obtainMessage();
					progressMessage.what = msgProgress;
					// 传递当前进度
					progressMessage.arg1 = i + 1;
					handler.sendMessage(progressMessage);
				}

				// The JSON holds no id, so the caller's packageId is used; the row is inserted
				// only after all plants succeed.
				pkg.id = packageId;
				Message doneMessage = handler.obtainMessage();
				dao.insertPackage(pkg);
				doneMessage.what = msgDone;
				handler.sendMessage(doneMessage);

				Message msg = handler.obtainMessage();
				msg.getData().putString("title", "导入信息");
				msg.getData().putString(
						"message",
						String.format("已经成功导入【%s】包，感谢%s的分享成果。",
								packageInfo.name, packageInfo.author));
				msg.what = msgError;
				handler.sendMessage(msg);
			}
		} catch (ZipException e) {
			e.printStackTrace();
			reportResult("导入信息", String.format("导入【%s】包失败：%s", packageInfo.name, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();
			reportResult("导入信息", String.format("导入【%s】包失败：%s", packageInfo.name, e.getMessage()));
		} catch (JSONException e) {
			e.printStackTrace();
			reportResult("导入信息", String.format("导入【%s】包失败：%s", packageInfo.name, e.getMessage()));
		}
	}

	Handler handler = new PackageContentHandler(this);

	/**
	 * Decodes the source through FileUtils.decodeBitmap, re-encodes it as JPEG at quality 70 in
	 * memory, and recycles the bitmap once the bytes are captured. It then creates the target's
	 * parent folders, replaces any existing file, and copies the bytes in 1 KB chunks. If decoding
	 * returns null, nothing is written and no exception is thrown.
	 */
	public void saveBitmapAsJpeg(String fullpath, String target) throws IOException {
		FileOutputStream fos = null;
		InputStream bis = null;
		File file = null;
		Bitmap bitmap = FileUtils.decodeBitmap(
				fullpath, 1024 * 1000);

		if (bitmap != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				bis = new ByteArrayInputStream(baos.toByteArray());

				bitmap.recycle();

				file = new File(target);

				// 如果目标文件对应的路径不存在，则创建目录
				if (!file.getParentFile().exists()) {
					File parentFile = file.getParentFile();
					parentFile.mkdirs();
				}

				// 如果目标文件已经存在，则删除原文件
				if (file.exists()) {
					file.delete();
				}

				fos = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int len = -1;
				try {
					while ((len = bis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}

				} catch (IOException e1) {
					throw e1;
				}

			} catch (FileNotFoundException e) {
				throw e;
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Derives the AES key exactly as decryptFile does and writes the ciphertext of
	 * values.getBytes() to resultPath. Every caught exception is only printed, so callers learn
	 * the outcome by checking whether the file exists, as exportPackage does.
	 */
	public void encryptToFile(String password, String values,
			String resultPath) {

		try {

			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			if (Build.VERSION.SDK_INT >= 17) {
				sr = new Sha1PrngRandom();
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}
			sr.setSeed(password.getBytes());
			kgen.init(128, sr);
			SecretKey srk = kgen.generateKey();
			byte[] enCodeFormat = srk.getEncoded();

			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = cipher.doFinal(values.getBytes());

			File file = new File(resultPath);
			BufferedOutputStream bis = new BufferedOutputStream(
					new FileOutputStream(file));
			bis.write(result);
			bis.close();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 写入失败时不留下残缺的文件，导出据此停下
			new File(resultPath).delete();
		}
	}

	/**
	 * The reverse of imageToJson; importPackage overwrites plantId, type and path after this
	 * returns.
	 */
	public ChoiceItem parseImage(JSONObject jsonObject) throws JSONException {
		ChoiceItem image = new ChoiceItem();
		image.plantId = jsonObject.getInt("im_pl_id");
		image.type = jsonObject.getInt("im_type");
		image.path = jsonObject.getString("im_path");
		image.url = jsonObject.getString("im_url");
		image.license = jsonObject.getString("im_license");
		return image;
	}

	/**
	 * Shows a one-button dialog with the given title and text, using request code 200.
	 */
	public void showMessage(String title, String content) {
		((MessageDialogBuilder) MessageDialogFragment
				.builder(this, getSupportFragmentManager())
				.setTitle(title).setMessage((CharSequence) content)
				.setPositiveText(R.string.confrim)
				.setRequestCode(200)).show();
	}

	/**
	 * 关闭进度条并显示消息（经 handler 的消息 1，任何线程都可调用）
	 */
	void reportResult(String title, String content) {
		Message msg = handler.obtainMessage(msgError);
		msg.getData().putString("title", title);
		msg.getData().putString("message", content);
		handler.sendMessage(msg);
	}

	/**
	 * 解析json字符串，并转成 Package 对象
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public PackageInfo parsePackage(JSONObject jsonObject) throws JSONException {
		PackageInfo pkg = new PackageInfo();
		pkg.name = jsonObject.getString("pk_name");
		pkg.author = jsonObject.getString("pk_author");
		pkg.type = jsonObject.getInt("pk_type");
		pkg.plantCount = jsonObject.getInt("pk_pcount");
		pkg.imageCount = jsonObject.getInt("pk_icount");
		pkg.description = jsonObject.getString("pk_description");
		return pkg;
	}

	// 点击对应的上传、下载或删除
	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		switch (packageInfo.type) {
		// 上传
		case 0:
			// The typed name, author and description are copied into packageInfo before the export
			// thread starts, and the same values go to PackageContentRunnable.
			progressDialog.setTitle("导出到云端");
			progressDialog.setMessage("正在构建压缩包...");
			progressDialog.show();
			String packageName = nameLabel.getText();
			String packageAuthor = authorLabel.getText();
			String packageDesc = descLabel.getText();
			packageInfo.name = packageName;
			packageInfo.author = packageAuthor;
			packageInfo.description = packageDesc;
			new Thread(new PackageContentRunnable(this, packageName, packageDesc, packageAuthor)).start();
			break;
		// 下载
		case 1:
			progressDialog.setTitle("云端导入");
			progressDialog.setMessage("正在下载...");
			progressDialog.show();
			downloadDir = FileUtils.getStoragePath() + File.separator + "wildflower";
			startDownload(packageInfo.url, downloadDir, packageInfo.id);
			break;

		case 2:
			deletePackage(packageInfo.id);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_PROGRESS);
		setContentView(R.layout.package_content);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("包浏览");

		packageInfo = new PackageInfo();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			packageInfo.name = bundle.getString("pkgname");
			packageInfo.description = bundle.getString("pkgdesc");
			packageInfo.author = bundle.getString("pkgauthor");
			packageInfo.id = bundle.getInt("pkgid");
			packageInfo.type = bundle.getInt("pkgtype");
			packageInfo.url = bundle.getString("pkgurl");
		}

		WildFlowerApplication application = (WildFlowerApplication) getApplication();
		dao = application.getDatabase();

		// Images are cached in memory only, with separate placeholders for loading, an empty URI
		// and a failure.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_image_loading).showImageOnFail(R.drawable.ic_empty_image)
				.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();

		listView = (ListView) findViewById(R.id.packContentListView);
		nameLabel = (FloatLabel) findViewById(R.id.nameLabel);
		authorLabel = (FloatLabel) findViewById(R.id.authorLabel);
		descLabel = (FloatLabel) findViewById(R.id.descLabel);
		Button button = (Button) findViewById(R.id.flowerCategoryButton);

		// 设置操作显示
		if (packageInfo.type == 0) {
			button.setText(getString(R.string.upload));
		} else if (packageInfo.type == 1) {
			button.setText(getString(R.string.download));
		} else {
			button.setText(getString(R.string.delete));
		}
		button.setOnClickListener(this);

		// 设置 包基本信息（名称，作者，描述）
		if (!packageInfo.name.isEmpty()) {
			nameLabel.setEnabled(false);
			nameLabel.setText(packageInfo.name);
			authorLabel.setEnabled(false);
			authorLabel.setText(packageInfo.author);
			descLabel.setEnabled(false);
			descLabel.setText(packageInfo.description);
		}

		// A type 1 package is not stored locally yet, so its list starts empty.
		if (packageInfo.type != 1) {
			loadPlants(packageInfo.id);
		} else {
			plants = new ArrayList();
		}

		adapter = new PackageContentAdapter(this);
		listView.setAdapter(adapter);

		// Init progress message box
		progressToast = new SuperActivityToast(this,
				SuperToast.Type.PROGRESS_HORIZONTAL);

		progressToast.setBackground(SuperToast.Background.WHITE);

		progressToast.setAnimations(SuperToast.Animations.POPUP);

		// Shown for 4.5 seconds each time it appears.
		progressToast.setDuration(4500);

		progressToast.setTextSize(16);

		progressToast.setTextColor(getResources().getColor(R.color.blue_green));

		progressDialog = new ProgressDialog(PackageContentActivity.this);
		// Horizontal style suits the counts sent as msgCount and msgProgress, and the dialog
		// cannot be dismissed by the user, so it stays until a result message closes it.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 是否可以按退回按键取消
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		uploader = new UploadManager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and the home button both finish the activity with the same custom exit animation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			overridePendingTransition(R.anim.from_inside,
					R.anim.to_outside);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.from_inside,
					R.anim.to_outside);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Ends the analytics page view started in onResume; the two calls must stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd("PackageContentActivity");
		// 友盟
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart("PackageContentActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
