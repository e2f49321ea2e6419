package com.tm.support.mic.tmsupmicsdk.inteface;

/** Told which link of a message's text was tapped: its type (1 a URL) and its text. */
public interface BundleInitListener {

    void msgLinkType(int type, String param);
}
