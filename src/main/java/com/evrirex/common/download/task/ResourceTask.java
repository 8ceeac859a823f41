/*
 * Downloads, unpacks and checks one project's resource package. The download framework drives it
 * by asking for the size, URL, md5 and local file, and then calls downloaded() and onComplete().
 * downloaded() decides whether the files on disk can be used. When they can't, it may set
 * toUpgrade to an entry matching the stored version. From then on getFileSize, getFileUrl and
 * getFileMd5 describe that upgrade package instead of the base one. onComplete() unpacks and
 * verifies the download, then records the app version and clears toUpgrade.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.HttpConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesDetail;
import com.evrirex.common.resources.ResourcesPrinter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResourceTask extends DownloadTask {
	/**
	 * Formats the current time to the hour. Repeated requests within the same hour therefore get
	 * the same query suffix, and a new hour gives a new one.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
	final String project;
	final String baseurl;
	final String xes_url;
	final String basemd5;
	final long baselen;
	final Upgrade[] upgrades;
	/**
	 * Handed to ModuleChecker together with md5Array to verify the unpacked files.
	 */
	final String[] subfiles;
	final String[] md5Array;
	/**
	 * Null while the base package is in use. downloaded() sets it, and onComplete() clears it.
	 */
	private Upgrade toUpgrade;
	private File downFile;

	/**
	 * One package that applies when the version stored for the project equals version. When
	 * isequal is true, no download is needed and the files on disk are only verified.
	 */
	public static class Upgrade {
		final String version;
		final boolean isequal;
		final String fileurl;
		final String xes_url;
		final String filemd5;
		final long filelen;

		public Upgrade(String version, boolean isequal, String fileurl, String xes_url, String filemd5, long filelen) {
			this.version = version;
			this.isequal = isequal;
			this.fileurl = fileurl;
			this.xes_url = xes_url;
			this.filemd5 = filemd5;
			this.filelen = filelen;
		}
	}

	public ResourceTask(String project, String baseurl, String xes_url, String basemd5, long baselen,
						Upgrade[] upgrades, String[] subfiles, String[] md5Array) {
		super();
		this.project = project;
		this.baseurl = baseurl;
		this.xes_url = xes_url;
		this.basemd5 = basemd5;
		this.baselen = baselen;
		this.upgrades = upgrades;
		this.subfiles = subfiles;
		this.md5Array = md5Array;
	}

	@Override
	public long getFileSize() {
		return toUpgrade == null ? baselen : toUpgrade.filelen;
	}

	@Override
	public int getTaskOrder() {
		final String taskName = getTaskName();
		if ("livepublic".equals(taskName)) {
			return 10;
		} else if ("livebusiness".equals(taskName)) {
			return 12;
		} else {
			return 14;
		}
	}

	@Override
	public String getTaskName() {
		return project;
	}

	@Override
	public String getFileUrl() {
		// An even index picks the primary URL and an odd one picks xes_url. For example, index 3
		// picks xes_url. When HttpConfig.onlyWx is set, xes_url is used whatever the index.
		int urlIndex = getUrlIndex();
		String bUrl;
		if (toUpgrade != null) {
			bUrl =  HttpConfig.onlyWx ? toUpgrade.xes_url : (urlIndex % 2 == 0 ? toUpgrade.fileurl : toUpgrade.xes_url);
		} else {
			bUrl =  HttpConfig.onlyWx ? xes_url : (urlIndex % 2 == 0 ? baseurl : xes_url);
		}
		Date date = new Date(System.currentTimeMillis());
		bUrl = bUrl + "?t=" + simpleDateFormat.format(date);
		return bUrl;
	}

	@Override
	public String getFileMd5() {
		return toUpgrade != null ? toUpgrade.filemd5 : basemd5;
	}

	@Override
	public File getDownFile() {
		// Cached on first call. The path follows whichever md5 is current at that moment, base or
		// upgrade, and does not change if toUpgrade is later set or cleared.
		if (downFile == null) {
			String fileMd5 = getFileMd5();
			String fpath = DownloadFiler.downloadPath(fileMd5);
			downFile = new File(fpath);
		}
		return downFile;
	}

	@Override
	public boolean downloaded() {
		String resdir = DownloadFiler.getResourceDir(project);
		File file = new File(resdir);
		boolean ready;
		// In a non-published build with a debug module, the resource directory is deleted and the
		// task reports itself done, so nothing is downloaded.
		if (!AppConfig.isPulish && DownloadFiler.debugModule(project)) {
			deleteFile(file);
			return true;
		}
		if (file.exists()) {
			String version = DownloadFiler.getAppVersion();
			String projectVersion = DownloadFiler.getVersionText(project);
			boolean equal = version.equals(projectVersion);
			if (!equal) {
				boolean isequal = false;
				// Only the first entry whose version matches the stored one is used. If none
				// matches, toUpgrade stays null and the full base package is fetched.
				for (Upgrade upgrade : upgrades) {
					if (upgrade.version.equals(projectVersion)) {
						if (upgrade.isequal) {
							isequal = true;
						} else {
							// The download still has to run, so ready stays false. Size, URL and
							// md5 now come from this entry.
							toUpgrade = upgrade;
						}
						break;
					}
				}
				ready = false;
				if (isequal) {
					// 本地版本与当前版本内容相同，文件校验通过即可直接使用
					ModuleChecker detail = new ModuleChecker(project, subfiles, md5Array);
					detail.setDebugId(debugId);
					if (detail.checkFiles()) {
						ResourcesPrinter.print("toUpgrade isequal and right");
						DownloadFiler.setVersionText(project, version);
						ready = true;
					}
				}
			} else {
				ready = ResourcesDetail.checkSubFiles(project, "downloaded");
			}
		} else {
			ready = false;
		}
		if (ready) {
			ResourcesDetail.subFileReady(project);
		}
		return ready;
	}

	@Override
	public boolean onComplete() {
		boolean ready;
		// 解压校验通过前先把版本重设为NULL
		DownloadFiler.setVersionText(project, "NULL");
		String resdir = DownloadFiler.getResourceDir(getTaskName());
		File file = new File(resdir);
		// Extracts into the parent of the project's resource directory.
		ready = uncompress(file.getParentFile());
		if (ready) {
			ModuleChecker detail = new ModuleChecker(project, subfiles, md5Array);
			detail.setDebugId(debugId);
			ready = detail.checkFiles();
		}
		if (ready) {
			String version = DownloadFiler.getAppVersion();
			DownloadFiler.setVersionText(project, version);
		}
		if (this.toUpgrade != null) {
			// Resets the task so later size, URL and md5 queries use the base package again.
			this.toUpgrade = null;
		}
		if (ready) {
			ResourcesDetail.subFileReady(project);
		}
		return ready;
	}

	@Override
	public String toString() {
		// Includes the hourly timestamp because it goes through getFileUrl.
		return this.getClass().getSimpleName() + " " + getFileUrl();
	}

	@Override
	public String getTaskType() {
		return "Resource";
	}

}
