package com.evrirex.common.ziplog;

/**
 * EventBus event: a good moment to upload the app's logs (the user left a live room).
 */
public class UploadLogEvent {
}
