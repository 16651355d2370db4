// Stand-in for the Tencent IM SDK's TIMManager: the served SDK's native calls fail on a JVM and its
// chat service is a server. Here one in-memory store per process plays both: a user logs in and out
// by identifier; each user's conversations and messages are kept in memory; a sent message is stored
// in the conversations of both sides and counted unread for the receiver, and is handed to the
// registered message listeners when its receiver is (or next becomes) the logged-in user. Offline-push
// settings are kept per user. Callbacks run on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    static final int ERR_NOT_LOGGED_IN = 1;
    static final int ERR_INVALID_PARAMETERS = 2;

    private static TIMManager instance;

    private Object application;

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMOfflinePushListener offlinePushListener;
    private final Map<String, TIMOfflinePushSettings> offlinePushSettings = new HashMap<>();
    /**
     * user -> peer -> chat.
     */
    private final Map<String, Map<String, Chat>> chats = new HashMap<>();
    /**
     * Messages waiting for their receiver to log in, by receiver.
     */
    private final Map<String, List<TIMMessage>> undelivered = new HashMap<>();
    private String loginUser;
    private long sequence;
    private Handler handler;

    private static class Chat {
        final List<TIMMessage> messages = new ArrayList<>();
        long unread;
        long lastSequence;
    }

    /**
     * One client per running application, as in an app's process: a new application starts with
     * nobody logged in and no listeners.
     */
    public static TIMManager getInstance() {
        Object application;
        try {
            application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (TIMManager.class) {
            if (instance == null || instance.application != application) {
                instance = new TIMManager();
                instance.application = application;
            }
            return instance;
        }
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        synchronized (this) {
            offlinePushListener = listener;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Logs in the identifier (any non-empty identifier with a non-empty signature), replacing the
     * user logged in before. Messages sent to it meanwhile reach the listeners after the callback.
     */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERR_INVALID_PARAMETERS, "identifier and userSig are required");
                }
            });
            return;
        }
        final List<TIMMessage> waiting;
        synchronized (this) {
            loginUser = identifier;
            waiting = undelivered.remove(identifier);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
        if (waiting != null) {
            deliver(identifier, waiting);
        }
    }

    public void logout(final TIMCallBack callback) {
        synchronized (this) {
            loginUser = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        synchronized (this) {
            if (loginUser != null) {
                offlinePushSettings.put(loginUser, settings);
            }
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (this) {
            if (loginUser != null && !TextUtils.isEmpty(peer)) {
                chat(loginUser, peer);
            }
        }
        return new TIMConversation(type, peer);
    }

    /**
     * The logged-in user's conversations, the one with the latest message first.
     */
    public List<TIMConversation> getConversationList() {
        final Map<String, Chat> mine;
        List<String> peers;
        synchronized (this) {
            if (loginUser == null || chats.get(loginUser) == null) {
                return new ArrayList<>();
            }
            mine = chats.get(loginUser);
            peers = new ArrayList<>(mine.keySet());
            final Map<String, Long> order = new HashMap<>();
            for (String peer : peers) {
                order.put(peer, mine.get(peer).lastSequence);
            }
            Collections.sort(peers, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Long.compare(order.get(b), order.get(a));
                }
            });
        }
        List<TIMConversation> list = new ArrayList<>();
        for (String peer : peers) {
            list.add(new TIMConversation(TIMConversationType.C2C, peer));
        }
        return list;
    }

    /**
     * The logged-in user's messages with the peer, oldest first.
     */
    public synchronized List<TIMMessage> getMessages(String peer) {
        Chat chat = loginUser == null ? null : findChat(loginUser, peer);
        return chat == null ? new ArrayList<TIMMessage>() : new ArrayList<>(chat.messages);
    }

    public synchronized long getUnreadMessageNum(String peer) {
        Chat chat = loginUser == null ? null : findChat(loginUser, peer);
        return chat == null ? 0 : chat.unread;
    }

    public synchronized void setReadMessage(String peer) {
        Chat chat = loginUser == null ? null : findChat(loginUser, peer);
        if (chat != null) {
            chat.unread = 0;
        }
    }

    void send(final String peer, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String sender;
        synchronized (this) {
            sender = loginUser;
            if (sender != null && !TextUtils.isEmpty(peer) && msg != null && msg.getElementCount() > 0) {
                msg.setSent(sender, System.currentTimeMillis() / 1000);
                sequence++;
                Chat own = chat(sender, peer);
                own.messages.add(msg);
                own.lastSequence = sequence;
                if (!peer.equals(sender)) {
                    Chat other = chat(peer, sender);
                    other.messages.add(msg);
                    other.lastSequence = sequence;
                    other.unread++;
                    List<TIMMessage> waiting = undelivered.get(peer);
                    if (waiting == null) {
                        waiting = new ArrayList<>();
                        undelivered.put(peer, waiting);
                    }
                    waiting.add(msg);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sender == null) {
                    callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                } else if (TextUtils.isEmpty(peer) || msg == null || msg.getElementCount() == 0) {
                    callback.onError(ERR_INVALID_PARAMETERS, "a peer and a message with elements are required");
                } else {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Hands the messages to the listeners in the order they were added, while the receiver is
     * still the logged-in user; a listener returning true ends the chain.
     */
    private void deliver(final String receiver, final List<TIMMessage> msgs) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!receiver.equals(getLoginUser())) {
                    synchronized (TIMManager.this) {
                        List<TIMMessage> waiting = undelivered.get(receiver);
                        if (waiting == null) {
                            waiting = new ArrayList<>();
                            undelivered.put(receiver, waiting);
                        }
                        waiting.addAll(0, msgs);
                    }
                    return;
                }
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(Collections.unmodifiableList(msgs))) {
                        break;
                    }
                }
            }
        });
    }

    private Chat chat(String user, String peer) {
        Map<String, Chat> mine = chats.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            chats.put(user, mine);
        }
        Chat chat = mine.get(peer);
        if (chat == null) {
            chat = new Chat();
            mine.put(peer, chat);
        }
        return chat;
    }

    private Chat findChat(String user, String peer) {
        Map<String, Chat> mine = chats.get(user);
        return mine == null ? null : mine.get(peer);
    }

    private void post(Runnable runnable) {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }
}
