/*
 * Constant ids and display names for two notification channels, chat and SOS, plus a chat account
 * key.
 */
package com.zenvevel.motorfans.base.util;

public interface NotifyChannel {
    String CHANNEL_ID_CHAT = "channel_id_chat";
    String CHANNEL_NAME_CHAT = "社交聊天";

    String CHANNEL_ID_SOS = "channel_id_sos";
    String CHANNEL_NAME_SOS = "紧急救援";

    String CHAT_ACCOUNT = "chat_account";
}
