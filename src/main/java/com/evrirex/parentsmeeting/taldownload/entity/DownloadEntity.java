package com.evrirex.parentsmeeting.taldownload.entity;

import com.evrirex.parentsmeeting.taldownload.utils.TalGsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A single file download over http. Beside the target file the downloader keeps the partial
 * file (".temp"), the tags of the server's file (".tag") and this entity's record (".info").
 */
public class DownloadEntity extends AbsEntity {

    /** MD5 the server announced (or the caller expects); may be empty. */
    private String serviceMd5;
    /** Content-Disposition of the answer, Base64 encoded. */
    private String disposition;

    public DownloadEntity(String key, String url, List<String> backupUrls, String filePath) {
        this.key = key;
        this.url = url;
        if (backupUrls != null) {
            this.backupUrls.addAll(backupUrls);
        }
        this.filePath = filePath;
    }

    public String getServiceMd5() {
        return serviceMd5;
    }

    public void setServiceMd5(String serviceMd5) {
        this.serviceMd5 = serviceMd5;
    }

    public String getDisposition() {
        return disposition;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public String getTempPath() {
        return filePath + ".temp";
    }

    public String getTagPath() {
        return filePath + ".tag";
    }

    public String getInfoPath() {
        return filePath + ".info";
    }

    /**
     * Writes this entity's record beside the file, so what the probe learned survives the task.
     */
    public void update() {
        File file = new File(getInfoPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(TalGsonUtils.GsonString(this).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the partial file and the records kept beside the target file.
     */
    public void clearRecords(boolean withTemp) {
        if (withTemp) {
            new File(getTempPath()).delete();
        }
        new File(getTagPath()).delete();
        new File(getInfoPath()).delete();
    }
}
