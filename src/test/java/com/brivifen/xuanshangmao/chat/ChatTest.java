/*
 * Drives the chat screens under Robolectric against a second in-process IM client that plays the
 * peer, while the app itself is logged in as the viewer. Each test first logs in the peer's phone
 * only to read its IM account, then puts the viewer's session in place, so the chat screen sends
 * as the viewer. openChat asks ImSession to start ChatActivity, and MessageTest.next builds
 * whatever activity that call started, so every screen is reached through the intent the app
 * fires. Tests poll the peer's received list or an adapter's item count with TestApp.idleUntil,
 * then settle before asserting.
 */
package com.brivifen.xuanshangmao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.chat.activity.ChatActivity;
import com.brivifen.xuanshangmao.ui.chat.activity.ChatSettingsActivity;
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.InProcessClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat through the IM stand-in, its settings screen, the conversations in the message centre. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    /**
     * Reads the newest toast from Robolectric's shadow, or null when none was shown; the cast
     * relies on the toast's view being a TextView.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Another user on the IM: a second client logged in as the peer's account. */
    private static InProcessClient peer(String imAccount, List<IMMessage> received) {
        // Logs in with the IM account as both account and token.
        InProcessClient peer = new InProcessClient();
        peer.getService(AuthService.class).login(new LoginInfo(imAccount, imAccount));
        // Each batch of incoming messages is appended to the caller's list, which tests poll to
        // know that a send reached the peer.
        peer.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        return peer;
    }

    /**
     * Opens the chat the way the app does, then builds the activity that call started; next fails
     * unless that activity is a ChatActivity.
     */
    private static ActivityController<ChatActivity> openChat(String imAccount) {
        ImSession.INSTANCE.openChat(RuntimeEnvironment.getApplication(), imAccount);
        return MessageTest.next(ChatActivity.class);
    }

    @Test
    public void aTextSentInChatShowsInTheChatAndInTheRecentConversationsAndAnEmptyOneIsNotSent() {
        // The peer's phone logs in first only to yield its IM account; the second login makes
        // 13770000301 the sender the chat uses.
        String peerIm = TestApp.login("13770000302").getImAccount();
        List<IMMessage> received = new ArrayList<>();
        InProcessClient peer = peer(peerIm, received);
        User me = TestApp.login("13770000301");

        ActivityController<ChatActivity> chat = openChat(peerIm);
        RecyclerView list = chat.get().findViewById(R.id.rv_message);
        EditText input = chat.get().findViewById(R.id.et_input);
        // Whitespace only: the send is refused with a toast, and both the list and the peer's
        // inbox must stay empty.
        input.setText("   ");
        chat.get().findViewById(R.id.v_send).performClick();
        TestApp.settle();
        assertEquals("消息内容不能为空", lastToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(received.isEmpty());

        input.setText("你好，任务怎么做？");
        chat.get().findViewById(R.id.v_send).performClick();
        // Waiting on the peer's list rather than on the adapter proves the text went through the
        // IM client before the UI is checked.
        TestApp.idleUntil(() -> received.size() == 1);
        TestApp.settle();
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestApp.texts(list).contains("你好，任务怎么做？"));
        // On the receiving side a P2P message's session id is the sender's account, so it must be
        // the viewer's.
        assertEquals(me.getImAccount(), received.get(0).getSessionId());
        assertEquals("你好，任务怎么做？", received.get(0).getContent());

        // the answer arrives in the open chat, as an incoming message
        peer.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me.getImAccount(), SessionTypeEnum.P2P, "按步骤截图即可"), false);
        // A count of 2 means the incoming reply was appended after the outgoing text.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        TestApp.settle();
        assertTrue(TestApp.texts(list).contains("按步骤截图即可"));

        // the conversation in the message centre, with its last text and nothing unread
        chat.pause();
        // The centre is started through its companion, and next builds it from the recorded
        // intent.
        MessageCenterActivity.Companion.start(RuntimeEnvironment.getApplication());
        ActivityController<MessageCenterActivity> centre = MessageTest.next(MessageCenterActivity.class);
        RecyclerView conversations = centre.get().findViewById(R.id.rv_message_center);
        TestApp.idleUntil(() -> conversations.getAdapter().getItemCount() == 1);
        TestApp.settle();
        List<String> row = TestApp.texts(conversations);
        assertTrue(row.toString(), row.contains(peerIm));
        assertTrue(row.toString(), row.contains("按步骤截图即可"));
        // The count badge is hidden because the reply arrived while its chat was open.
        assertFalse(conversations.getChildAt(0).findViewById(R.id.tv_conversion_message_count).isShown());

        // a message arriving while the centre is open counts as unread there; the row opens the chat
        peer.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me.getImAccount(), SessionTypeEnum.P2P, "还在吗"), false);
        TestApp.idleUntil(() -> TestApp.texts(conversations).contains("还在吗"));
        // Only the message that arrived while the centre was open is unread, so the badge reads 1,
        // not 2.
        assertEquals("1", ((TextView) conversations.getChildAt(0).findViewById(R.id.tv_conversion_message_count)).getText().toString());
        // Clicking the row starts a new ChatActivity, which must reload the stored history on its
        // own.
        conversations.getChildAt(0).performClick();
        ActivityController<ChatActivity> again = MessageTest.next(ChatActivity.class);
        RecyclerView history = again.get().findViewById(R.id.rv_message);
        // Three items: the sent text, the reply and the message that arrived while the centre was
        // open.
        TestApp.idleUntil(() -> history.getAdapter().getItemCount() == 3);
        TestApp.settle();
        // messages reads the rows in on-screen order, so this also checks that the history is in
        // the order sent.
        assertEquals(List.of("你好，任务怎么做？", "按步骤截图即可", "还在吗"), messages(history));
    }

    /**
     * Collects the text of each laid-out child that has a tv_text view, top to bottom. Rows
     * without one, such as image rows, are skipped, and only children attached to the RecyclerView
     * are seen, not every adapter item.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_text);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    @Test
    public void anImageFromThePeerShowsAsAnImageAndTheTitleMenuOpensTheChatSettings() throws Exception {
        String peerIm = TestApp.login("13770000312").getImAccount();
        List<IMMessage> received = new ArrayList<>();
        InProcessClient peer = peer(peerIm, received);
        User me = TestApp.login("13770000311");
        ActivityController<ChatActivity> chat = openChat(peerIm);
        // The chat shows the peer as "U" plus 300000 added to the number after the im_acc_ prefix;
        // for im_acc_12 that gives U300012. parseLong throws if what remains is not numeric.
        String shownId = "U" + (300000 + Long.parseLong(peerIm.replace("im_acc_", "")));
        assertTrue(TestApp.texts(chat.get().getWindow().getDecorView()).contains(shownId));

        // Writes a real 80x60 PNG to the cache directory so the image message carries an actual
        // file.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "peer.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        peer.getService(MsgService.class).sendMessage(MessageBuilder.createImageMessage(me.getImAccount(), SessionTypeEnum.P2P, image, "peer.png"), false);
        RecyclerView list = chat.get().findViewById(R.id.rv_message);
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        TestApp.settle();
        ImageView shown = list.getChildAt(0).findViewById(R.id.iv_image);
        assertNotNull(shown);
        assertTrue(shown.isShown());
        // Incoming rows show the left portrait and hide the right one; outgoing rows, checked
        // after the album pick, do the reverse.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_portrait_left).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_portrait_right).isShown());

        // an image from the album goes to the peer and shows as an outgoing image
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permissions granted, the send-image button opens a dialog whose album
        // button starts the Matisse picker.
        chat.get().findViewById(R.id.v_send_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pick_image_album).performClick();
        TestApp.settle();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), album.getComponent().getClassName());
        // Matisse returns the chosen items as a Uri list under EXTRA_RESULT_SELECTION; here that
        // list holds the same PNG.
        Intent picked = new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION,
                new ArrayList<>(List.of(Uri.fromFile(image))));
        // The result is delivered against the album intent so the chat matches it to the request
        // it made.
        shadowOf(chat.get()).receiveResult(album, Activity.RESULT_OK, picked);
        TestApp.idleUntil(() -> received.size() == 1);
        TestApp.settle();
        assertEquals(MsgTypeEnum.image, received.get(0).getMsgType());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_image).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_portrait_right).isShown());

        ViewGroup menus = chat.get().findViewById(R.id.title_bar_menu_right_container);
        // The last child of the right-hand title menu container opens the chat settings.
        menus.getChildAt(menus.getChildCount() - 1).performClick();
        ActivityController<ChatSettingsActivity> settings = MessageTest.next(ChatSettingsActivity.class);
        List<String> texts = TestApp.texts(settings.get().getWindow().getDecorView());
        // The settings screen shows the same derived id both bare and with the "ID:" prefix.
        assertTrue(texts.toString(), texts.containsAll(List.of("聊天设置", shownId, "ID:" + shownId)));
    }

    @Test
    public void aUserBannedFromMessagingIsSentOutOfTheChat() {
        String peerIm = TestApp.login("13770000322").getImAccount();
        // the seeded user 4 is on the blacklist with "message" among its punishments; its session
        // is the one it had before the ban
        UserSession.INSTANCE.saveUser(new Gson().fromJson("{\"id\":4,\"uid\":\"100004\",\"phone\":\"13900000004\",\"token\":\"old\"}", User.class));
        ActivityController<ChatActivity> chat = openChat(peerIm);
        // The chat finishes itself and toasts the ban message, so the test waits for isFinishing
        // rather than for a list.
        TestApp.idleUntil(() -> chat.get().isFinishing());
        assertEquals("由于您恶意提交已被禁止发消息", lastToast());
    }
}
