/*
 * Writes audio bytes to an mp3 file stream and, optionally, to a pcm file stream. Each save method
 * writes the first write_size bytes of its buffer, and closes its own stream when end_flag is
 * true. release closes whichever streams are open. Opening errors are printed and leave the stream
 * null, and both save methods skip writing on a null stream.
 */
package com.garrora.speechonline.recognizer2;

import com.evrirex.lib.log.Loger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 音频文件保存类
 */
public class FileUtils {

    private FileOutputStream mMp3FileOutputStream; //mp3文件流
    private FileOutputStream mPcmFileOutputStream; //pcm数据流

    /**
     * With this constructor mPcmFileOutputStream stays null, so savePcmFile writes nothing.
     */
    public FileUtils(String mp3FileName) {
        try {
            mMp3FileOutputStream = new FileOutputStream(mp3FileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both opens share one try, so if the mp3 file cannot be opened the pcm file is never opened
     * either.
     */
    public FileUtils(String mp3FileName, String pcmFileName) {
        try {
            mMp3FileOutputStream = new FileOutputStream(mp3FileName);
            mPcmFileOutputStream = new FileOutputStream(pcmFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * 保存mp3文件，end_flag为true时关闭文件流
     */
    public void saveMp3File(byte[] buf, int write_size, boolean end_flag) {
        // A write IOException is printed and swallowed, and the finally block still runs.
        try {
            if (mMp3FileOutputStream != null) {
                mMp3FileOutputStream.write(buf, 0, write_size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means end_flag closes the stream even when the write failed. A
            // later write to the closed stream throws IOException, which is caught and printed.
            if (end_flag) {
                Loger.d("Speech WebSocketManager", "保存mp3释放资源");
                try {
                    if (mMp3FileOutputStream != null) {
                        mMp3FileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 保存pcm文件，end_flag为true时关闭文件流
     */
    public void savePcmFile(byte[] buf, int write_size, boolean end_flag) {
        try {
            if (mPcmFileOutputStream != null) {
                mPcmFileOutputStream.write(buf, 0, write_size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Same close-on-end_flag rule as saveMp3File, but without a log line.
            try {
                if (end_flag) {
                    if (mPcmFileOutputStream != null) {
                        mPcmFileOutputStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 释放资源，同时会把mp3文件保存下来
     */
    public void release() {
        // Closes each non-null stream on its own, so a failure closing the mp3 stream does not
        // stop the pcm stream from being closed.
        if (mMp3FileOutputStream != null) {
            try {
                Loger.d("Speech WebSocketManager", "mp3释放资源");
                mMp3FileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (mPcmFileOutputStream != null)
            try {
                mPcmFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


    }
}
