package com.evrirex.parentsmeeting.modules.englishbook.http;

import android.os.AsyncTask;

import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Unzips mInput into mOutput on a worker thread. The returned exception is null on success and is
 * handed to the listener on the main thread.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Exception> {

	private final File mInput;
	private final File mOutput;

	private int mProgress = 0;
	private UnZipListener mListener;

	/**
	 *
	 * @param listener 解压监听
	 */
	public ZipExtractorTask(File in, File out, UnZipListener listener) {
		super();
		mInput = in;
		mOutput = out;
		this.mListener = listener;
		// The output directory is created here, on the thread that builds the task, not in the
		// background.
		if(!out.exists())
			mOutput.mkdirs();
	}
	
	@Override
	protected Exception doInBackground(Void... params) {
		return unzip();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Exception result) {
		super.onPostExecute(result);
		if(mListener != null)
			mListener.unZipCompleted(result);
	}

	private Exception unzip() {
		ZipFile zipfile = null;
		Exception result = null;
		try {
			//可以解决压缩文件包中文乱码 例如:Windows压缩或WinRAR
			zipfile = new ZipFile(mInput, "GBK");
			long size = getOriginalSize(zipfile);
			// The first update carries two values, start 0 and the total size. Later updates carry
			// only the running byte count.
			publishProgress(new Integer[] { 0, (int) (size) });
			for (Enumeration<?> entries = zipfile.getEntries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// Directories and zero-length entries are skipped, so empty files are never
				// created.
				if(entry.isDirectory() || entry.getSize()==0){
					continue;
				}

				String entryPath = entry.getName();
				// Audio and image files are stored under shortened suffixes, e.g. "audio/p1.mp3"
				// becomes "audio/p1.m" and "img/p1.png" becomes "img/p1.p". Readers of the folder
				// must look for these names.
				if (entryPath.endsWith(".mp3")) {
					entryPath = entryPath.split(".mp3")[0] + ".m";
				}
				if (entryPath.endsWith(".png")) {
					entryPath = entryPath.split(".png")[0] + ".p";
				}
				File outFile = new File(mOutput, entryPath);
				// Skip entries that would be written outside the output directory
				if (!outFile.getCanonicalPath().startsWith(mOutput.getCanonicalPath() + File.separator)) {
					continue;
				}
				// Parents are created per file because directory entries were skipped above.
				if (!outFile.getParentFile().exists()) {
					outFile.getParentFile().mkdirs();
				}
				// A failing entry is logged and skipped
				ProgressReportingOutputStream output = null;
				try {
					output = new ProgressReportingOutputStream(outFile);
					copy(zipfile.getInputStream(entry), output);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					CloseUtils.closeIO(output);
				}
			}
		} catch (ZipException ze) {
			ze.printStackTrace();
			result = ze;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			result = ioe;
		} catch (Exception e) {
			e.printStackTrace();
			result = e;
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					// A close failure replaces an earlier error, but not a success
					if (result != null) {
						result = ioe;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sums the declared uncompressed sizes. Entries of unknown size (-1) add nothing, e.g. 100, -1
	 * and 50 give 150.
	 */
	private long getOriginalSize(ZipFile file) {
		Enumeration<?> entries = file.getEntries();
		long originalSize = 0;
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.getSize() >= 0) {
				originalSize += entry.getSize();
			}
		}
		return originalSize;
	}

	/**
	 * Closes both streams before returning. Read or write errors are printed, not rethrown, and
	 * count holds the bytes copied up to that point.
	 */
	private int copy(InputStream input, OutputStream output) {

		byte[] buffer = new byte[8192];

		BufferedInputStream in = new BufferedInputStream(input, 8192);
		BufferedOutputStream out = new BufferedOutputStream(output, 8192);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, 8192)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return count;
	}

	private final class ProgressReportingOutputStream extends FileOutputStream {

		ProgressReportingOutputStream(File file)
				throws FileNotFoundException {
			super(file);

		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			// mProgress is never reset, so it accumulates across all entries.
			mProgress += byteCount;
			publishProgress(new Integer[] { mProgress });
		}

	}

	public interface UnZipListener {

	    /**
         *
         * @param e 如果为null 解压成功 否则就是错误的异常
         */
        void unZipCompleted(Exception e);

    }
}
