// Stand-in for the NetEase IM SDK (not the SDK): one client of an IM that runs inside this process,
// in memory. The "server" is the static state below, shared by every client of the process: each
// account keeps its own history and conversation list, and a message sent to an account is handed to
// every client logged in as that account (or kept for it until one logs in). NIMClient holds the
// app's client; another one (new InProcessClient()) is another user on the same IM, e.g. in tests.
// Callbacks and observer events are posted to the main looper, as the SDK delivers them.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InProcessClient {
    static final int CODE_SUCCESS = 200;
    /** the account (or its token) was refused */
    static final int CODE_PWD_ERROR = 302;
    /** failed on this side, e.g. sending while not logged in */
    static final int CODE_EXCEPTION = 1000;

    // ---- the server: every account it has seen, and the clients logged in

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<InProcessClient> loggedIn = new ArrayList<>();

    private static Account account(String id) {
        Account account = accounts.get(id);
        if (account == null) {
            account = new Account(id);
            accounts.put(id, account);
        }
        return account;
    }

    /** An account on the server; it is also the profile UserService returns (no name or avatar). */
    private static final class Account implements NimUserInfo {
        final String id;
        /** this account's copies of its messages, in the order sent */
        final List<Message> history = new ArrayList<>();
        final Map<String, Contact> contacts = new HashMap<>();
        /** received while no client was logged in as this account */
        final List<Message> undelivered = new ArrayList<>();

        Account(String id) {
            this.id = id;
        }

        Contact contact(String contactId) {
            Contact contact = contacts.get(contactId);
            if (contact == null) {
                contact = new Contact(contactId);
                contacts.put(contactId, contact);
            }
            return contact;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getAvatar() {
            return null;
        }
    }

    private static final class Contact implements RecentContact {
        final String contactId;
        String content;
        long time;
        int unreadCount;

        Contact(String contactId) {
            this.contactId = contactId;
        }

        void update(Message last, boolean unread) {
            content = last.getMsgType() == MsgTypeEnum.image ? "[图片]" : last.getContent();
            time = last.getTime();
            if (unread) {
                unreadCount++;
            }
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /** The message MessageBuilder makes; sending fills in its direction. */
    public static final class Message implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private String content;
        private final MsgAttachment attachment;
        private final long time;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;
        private boolean clientAntiSpam;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                       MsgAttachment attachment, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        /** the addressee's copy: its session is the sender */
        Message receivedBy(String from) {
            Message copy = new Message(from, sessionType, msgType, content, attachment, time);
            copy.direct = MsgDirectionEnum.In;
            copy.clientAntiSpam = clientAntiSpam;
            return copy;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public void setClientAntiSpam(boolean hit) {
            clientAntiSpam = hit;
        }
    }

    // ---- one client

    private StatusCode status = StatusCode.UNLOGIN;
    /** the logged-in account, null when logged out */
    private String accountId;
    private String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private final Services services = new Services();

    /** AuthService, AuthServiceObserver, MsgService, MsgServiceObserve or UserService */
    public <T> T getService(Class<T> service) {
        // Any other service interface ends in IllegalArgumentException here, whereas the SDK's
        // NIMClient.getService also hands out its other services, such as the team or system
        // message services.
        if (!service.isInstance(services)) {
            throw new IllegalArgumentException("no such service here: " + service.getName());
        }
        return service.cast(services);
    }

    public StatusCode getStatus() {
        return status;
    }

    /** Leaves the IM without a status event (NIMClient.init drops its earlier client so). */
    void leave() {
        loggedIn.remove(this);
        accountId = null;
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    }

    private void setStatus(StatusCode status) {
        this.status = status;
        emit(statusObservers, status);
    }

    private <T> void emit(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                // observers removed meanwhile get nothing
                for (Observer<T> observer : new ArrayList<>(observers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService {

        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            Result<LoginInfo> result = new Result<>();
            String id = info != null ? info.getAccount() : null;
            leave();
            setStatus(StatusCode.LOGINING);
            // Only a missing or empty account is refused. The token is never checked, unlike the
            // SDK, whose server refuses a wrong token with code 302.
            if (id == null || id.isEmpty()) {
                setStatus(StatusCode.PWD_ERROR);
                result.finish(CODE_PWD_ERROR, null);
                return result;
            }
            accountId = id;
            loggedIn.add(InProcessClient.this);
            setStatus(StatusCode.LOGINED);
            Account account = account(id);
            if (!account.undelivered.isEmpty()) {
                List<IMMessage> messages = new ArrayList<IMMessage>(account.undelivered);
                Set<String> sessions = new LinkedHashSet<>();
                for (Message message : account.undelivered) {
                    sessions.add(message.getSessionId());
                }
                account.undelivered.clear();
                List<RecentContact> changed = new ArrayList<>();
                for (String session : sessions) {
                    changed.add(account.contacts.get(session));
                }
                emit(messageObservers, messages);
                emit(contactObservers, changed);
            }
            result.finish(CODE_SUCCESS, info);
            return result;
        }

        @Override
        public void logout() {
            if (accountId != null || status != StatusCode.UNLOGIN) {
                leave();
                setStatus(StatusCode.UNLOGIN);
            }
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            Result<Void> result = new Result<>();
            if (accountId == null) {
                result.finish(CODE_EXCEPTION, null);
                return result;
            }
            Message sent = (Message) message;
            Account from = account(accountId);
            if (!from.history.contains(sent)) {
                from.history.add(sent);
            }
            Contact mine = from.contact(sent.getSessionId());
            mine.update(sent, false);
            emit(contactObservers, Collections.<RecentContact>singletonList(mine));

            // The session type is not looked at, so a team session id is treated as a single
            // account, unlike the SDK, which delivers a team message to the team's members.
            if (!sent.getSessionId().equals(accountId)) {
                Account to = account(sent.getSessionId());
                Message received = sent.receivedBy(accountId);
                to.history.add(received);
                List<InProcessClient> receivers = new ArrayList<>();
                boolean onScreen = false;
                for (InProcessClient client : loggedIn) {
                    if (to.id.equals(client.accountId)) {
                        receivers.add(client);
                        onScreen |= accountId.equals(client.chattingAccount);
                    }
                }
                Contact theirs = to.contact(accountId);
                theirs.update(received, !onScreen);
                if (receivers.isEmpty()) {
                    to.undelivered.add(received);
                }
                for (InProcessClient client : receivers) {
                    client.emit(client.messageObservers, Collections.<IMMessage>singletonList(received));
                    client.emit(client.contactObservers, Collections.<RecentContact>singletonList(theirs));
                }
            }
            result.finish(CODE_SUCCESS, null);
            return result;
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            Result<List<IMMessage>> result = new Result<>();
            if (accountId == null) {
                result.finish(CODE_EXCEPTION, null);
                return result;
            }
            // The direction argument is ignored, so the page always holds messages older than the
            // anchor, unlike the SDK, which gives the newer ones for QUERY_NEW.
            List<Message> history = account(accountId).history;
            // an anchor from the history ends the page before itself; any other one (an empty
            // message) ends it at its time
            int end = history.indexOf(anchor);
            List<IMMessage> older = new ArrayList<>();
            for (int i = 0; i < (end >= 0 ? end : history.size()); i++) {
                Message message = history.get(i);
                if (message.getSessionId().equals(anchor.getSessionId())
                        && (end >= 0 || message.getTime() <= anchor.getTime())) {
                    older.add(message);
                }
            }
            List<IMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size()));
            if (!asc) {
                Collections.reverse(page);
            }
            result.finish(CODE_SUCCESS, page);
            return result;
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            chattingAccount = account != null ? account : MSG_CHATTING_ACCOUNT_NONE;
            if (accountId != null) {
                Contact contact = account(accountId).contacts.get(chattingAccount);
                if (contact != null && contact.unreadCount > 0) {
                    contact.unreadCount = 0;
                    emit(contactObservers, Collections.<RecentContact>singletonList(contact));
                }
            }
        }

        @Override
        public int getTotalUnreadCount() {
            int total = 0;
            if (accountId != null) {
                for (Contact contact : account(accountId).contacts.values()) {
                    total += contact.unreadCount;
                }
            }
            return total;
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            Result<List<RecentContact>> result = new Result<>();
            if (accountId == null) {
                result.finish(CODE_EXCEPTION, null);
                return result;
            }
            List<Contact> contacts = new ArrayList<>(account(accountId).contacts.values());
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact a, Contact b) {
                    return Long.compare(b.time, a.time);
                }
            });
            result.finish(CODE_SUCCESS, new ArrayList<RecentContact>(contacts));
            return result;
        }

        @Override
        public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
            // Every text passes: the result is always operator 0 with the content unchanged,
            // unlike the SDK, which matches the text against its local anti-spam word list.
            return new LocalAntiSpamResult(0, content);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(messageObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            observe(contactObservers, observer, register);
        }

        @Override
        public NimUserInfo getUserInfo(String account) {
            return accounts.get(account);
        }
    }

    /** A call's outcome, handed to its callback on the main looper once both are known. */
    private static final class Result<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean finished;
        private boolean delivered;
        private int code;
        private T value;

        synchronized void finish(int code, T value) {
            this.code = code;
            this.value = value;
            finished = true;
            deliverLater();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliverLater();
        }

        private void deliverLater() {
            if (finished && callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }

        private void deliver() {
            RequestCallback<T> target;
            synchronized (this) {
                if (delivered) {
                    return;
                }
                delivered = true;
                target = callback;
            }
            if (code == CODE_SUCCESS) {
                target.onSuccess(value);
            } else {
                target.onFailed(code);
            }
        }
    }
}
