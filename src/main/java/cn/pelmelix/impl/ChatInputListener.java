package cn.pelmelix.impl;

/**
 * Input of the chat other than text: a picked file to send.
 */
public interface ChatInputListener {

    void onFileSelected(String path, long size);
}
