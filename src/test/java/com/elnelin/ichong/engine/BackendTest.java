/*
 * Runs the app's real models for login, upload, feeds and comments against the stub server and
 * checks what comes back, with await and waitFor pumping the main looper for Retrofit's answers.
 * setUp calls TestBackend.start so each test begins with fresh shared state and no user; tests
 * that need one sign in with a new mobile.
 */
package com.elnelin.ichong.engine;

import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.comment.CommentList;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.user.net.SendSms;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.utils.project.TokenManager;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;

import static com.elnelin.ichong.TestBackend.await;
import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The models against the stub server (stubs/stubserver); every test signs in with a new mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndAcceptsTheSentOne() throws IOException {
        String mobile = TestBackend.newMobile();
        // Only the status is checked; the code itself is read from the stub further down.
        assertEquals(201, await((Callback<SendSms> cb) -> ModelFactory.getLoginModel().getSms(mobile, cb)).code());
        Response<SmsLogin> wrong = await((Callback<SmsLogin> cb) -> ModelFactory.getLoginModel().smsLogin(mobile, "wrong", cb));
        // The wrong code yields an error answer, and passing it on must leave the user logged out.
        UserUtils.handleLoginResponse(wrong);
        assertFalse(UserUtils.isLoggedIn());
        String code = TestBackend.smsCode(mobile);
        Response<SmsLogin> right = await((Callback<SmsLogin> cb) -> ModelFactory.getLoginModel().smsLogin(mobile, code, cb));
        UserUtils.handleLoginResponse(right);
        assertTrue(UserUtils.isLoggedIn());
    }

    @Test
    public void postWithAnImageThenCommentOnIt() throws IOException {
        TestBackend.login();
        // Arbitrary bytes; the test only checks that they come back unchanged.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 1, 2};
        File image = File.createTempFile("cat", ".jpg");
        Files.write(image.toPath(), bytes);
        // An array slot holds the result because the inner class can only capture effectively
        // final locals.
        HashMap<String, SourceUpBean>[] uploaded = new HashMap[1];
        ModelFactory.getSourceUpModel().imageUp(image.getPath(), new SourceUpCallback() {
            @Override
            public void upSuccess(HashMap<String, SourceUpBean> pathMap) {
                uploaded[0] = pathMap;
            }

            @Override
            public void upFailure(String msg) {
                fail(msg);
            }
        });
        // The upload's callback arrives only as the main looper is idled, which this waitFor does.
        waitFor(() -> uploaded[0] != null);
        // The result map is keyed by the local path passed in; getExtra is the stored file's URL,
        // fetched raw below.
        SourceUpBean up = uploaded[0].get(image.getPath());
        // The served bytes must equal those written, so the file was stored unchanged.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(up.getExtra()).build()).execute().body().bytes());

        assertEquals(201, await((Callback<FeedCreate> cb) -> ModelFactory.getFeedModel()
                .createFeed("我家的猫", 0, Collections.singletonList(up.getId()), null, cb)).code());
        // Page 1 of the user's own feeds; index 0 is the feed just made, since the user is new.
        FeedDetail feed = await((Callback<Feed> cb) -> ModelFactory.getFeedModel().getMyFeed(1, cb)).body().getData().get(0);
        assertEquals("我家的猫", feed.getContent());
        // The feed lists its images by URL, the same getExtra value the upload returned.
        assertEquals(Collections.singletonList(up.getExtra()), feed.getImages());
        assertEquals("#萌宠日常#", FeedModel.getItemCategory(feed));

        // replyComment takes no callback, so completion is seen only by polling the comment list.
        ModelFactory.getCommentModel().replyComment(feed.getId(), "", null, "好可爱");
        // Each poll is itself an await that pumps the looper; the outer waitFor repeats it until
        // one comment appears.
        waitFor(() -> await((Callback<CommentList> cb) -> ModelFactory.getFeedModel().getComment(feed.getId(), 1, cb))
                .body().getData().size() == 1);
        // Fetched once more to read the comment now known to be there.
        List<Comment> comments = await((Callback<CommentList> cb) -> ModelFactory.getFeedModel().getComment(feed.getId(), 1, cb)).body().getData();
        assertEquals("好可爱", comments.get(0).getContent());
        // The comment carries its feed, whose id must match the feed commented on.
        assertEquals(feed.getId(), comments.get(0).getFeed().getId());
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallRetriedOnce() throws IOException {
        TestBackend.login();
        String old = UserUtils.getAccessToken();
        // From here the stub treats the current access token as expired.
        TestBackend.stub("expire?token=" + old);
        // lastRefreshTime is static and outlives earlier tests; it is set to 0 before the expired
        // call.
        TokenManager.lastRefreshTime = 0;
        // A single await: renewal and retry happen inside the call, so a 200 means the retried
        // request succeeded.
        Response<Feed> mine = await((Callback<Feed> cb) -> ModelFactory.getFeedModel().getMyFeed(1, cb));
        assertEquals(200, mine.code());
        assertTrue(UserUtils.isLoggedIn());
        // A different stored token shows a renewal took place, not just a repeat of the same
        // request.
        assertNotEquals(old, UserUtils.getAccessToken());
    }
}
