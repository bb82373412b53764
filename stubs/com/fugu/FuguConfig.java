package com.fugu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the chat service's SDK, which can't be had here. It opens no chat: it keeps the ids
 * and tags of the last peer chat that it was asked to open.
 */
public class FuguConfig {
    private static final FuguConfig INSTANCE = new FuguConfig();
    public List<Object> lastPeerChat;

    public static FuguConfig getInstance() {
        return INSTANCE;
    }

    public void showPeerChat(String chatId, String userId, String peerId, String transactionId, ArrayList<String> tags) {
        lastPeerChat = Arrays.asList(chatId, userId, peerId, transactionId, tags);
    }
}
