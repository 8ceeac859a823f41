/*
 * Works out where study materials are saved on external storage and what each file is called,
 * checks whether a file is already downloaded, and turns byte counts into short size strings.
 * Callers normally pass the results of getSaveFolder and getSaveName to checkFileDownloaded. The
 * file name is an MD5 of the URL plus an extension, so the same URL always maps to the same local
 * file. getSizeString depends on maxUnitSize and the unit table agreeing on how far it scales.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;

import java.io.File;
import java.util.List;

public class MaterialsFileUtil {
	/**
	 * Caps the scaling loop in getSizeString: it stops once the divisor reaches 2^40, so the
	 * largest unit it produces is GB.
	 */
	private static final long maxUnitSize = 1L << 40;
	private static final String[] unit = { "B", "KB", "MB", "GB", "TB" };
	/**
	 * 最小存储空间
	 */
	public static long minStorageSpace = 300;

	/**
	 * 判断文件是否已经下载
	 */
	public static boolean checkFileDownloaded(String saveFolder, String saveName, long maxNeedSize) {
		String filePath = saveFolder + File.separator + saveName;
		if (XesFileUtils.isFileExists(filePath)) {
			// A file counts as downloaded only if its length is at least maxNeedSize; a shorter
			// file is treated as not downloaded.
			return XesFileUtils.getFileByPath(filePath).length() >= maxNeedSize;
		}
		return false;
	}

	public static String getSaveFolder() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String saveFolder = path + File.separator + FileConfig.downDatumDir;
		// Creates the folder if it does not exist, so callers can write into the returned path
		// straight away.
		XesFileUtils.createOrExistsDir(saveFolder);
		return saveFolder;
	}

	public static String getSaveName(MaterialsFileEntity materialsFileEntity) {
		String url = materialsFileEntity.getUrl();
		List<String> matches = XesRegexUtils.getMatches("(\\.(\\w+)\\?)|(\\.(\\w+)$)", url);
		if (matches != null && matches.size() > 0) {
			// Takes the last match, which is the one nearest the end of the URL. For "a/x.pdf?v=1"
			// this gives ".pdf?", and the trailing "?" is then removed.
			String hz = matches.get(matches.size() - 1);
			if (hz.endsWith("?")) {
				hz = hz.substring(0, hz.length() - 1);
			}
			return MD5Utils.md5(url) + hz;
		}
		// Used only when the URL has no extension. The type code "1" to "10" selects the
		// extension, and any other code leaves it empty.
		String type = materialsFileEntity.getType();
		String hz = "";
		switch (type) {
		case "1":
			hz = ".pdf";
			break;
		case "2":
			hz = ".doc";
			break;
		case "3":
			hz = ".xls";
			break;
		case "4":
			hz = ".jpg";
			break;
		case "5":
			hz = ".png";
			break;
		case "6":
			hz = ".ppt";
			break;
		case "7":
			hz = ".mp3";
			break;
		case "8":
			hz = ".mp4";
			break;
		case "9":
			hz = ".html";
			break;
		case "10":
			hz = ".rar";
			break;
		}

		return MD5Utils.md5(url) + hz;
	}

	public static String getSizeString(long size) {
		double progressCurrent = 1d * (size);
		long bitMoveLength = 1;
		// Sizes up to 1024 stay in bytes: 1024 gives "1024B" and 0 gives "0B".
		if (size > 1024l) {
			// 按1024逐级换算，保留最后一个大于1的值
			double lastProgress = progressCurrent;
			// For 2048, the loop divides by 1 and then by 1024, keeping 2. The next division gives
			// about 0.002 and stops the loop, with bitMoveLength at 2^20.
			while (bitMoveLength < maxUnitSize) {
				double current = progressCurrent / bitMoveLength;
				if (!(current > 1)) {
					break;
				}
				bitMoveLength = bitMoveLength << 10;
				XesLog.et("download", "progressCurrent = " + current);
				XesLog.et("download", "bitMoveLength = " + bitMoveLength);
				lastProgress = current;
			}
			progressCurrent = lastProgress;
		}
		StringBuilder sb = new StringBuilder();
		try {
			String format = String.format("%.1f", progressCurrent);
			if (!TextUtils.isEmpty(format) && format.endsWith(".0")) {
				format = format.substring(0, format.length() - 2);
			}
			// The power is one step ahead of the divisor that was actually used, which is why the
			// unit index is power minus 1. For 2048 the power is 2, giving "KB", so the result is
			// "2KB".
			int power = (int) log(bitMoveLength, 1024);
			sb.append(format);
			sb.append(unit[Math.max(power - 1, 0)]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static double log(double d, double n) {
		return Math.log(d) / Math.log(n);
	}
}
