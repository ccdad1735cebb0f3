/*
 * Exercises the search screen against the stub server, using posts that carry a keyword unique to
 * each run. The tests check that a search finds those posts, that the help filter narrows them,
 * that an empty keyword is refused and that history can be cleared. They also check that a failed
 * load-more page is requested again. shown walks the result views recursively and collects every
 * text containing the word, so matches are counted without knowing the item layout.
 */
package com.elnelin.ichong.ui.activity.search;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.comment.MyCommentActivityTest.assertFailedPageComesNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The texts on screen that hold the word. */
    private static List<String> shown(View view, String word, List<String> found) {
        // A TextView is tested itself; only a ViewGroup has children to walk.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(word)) {
            found.add(((TextView) view).getText().toString());
        }
        // The loop re-checks instanceof on each pass, so for a view that is not a group its body
        // never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), word, found);
        }
        // The same list is returned and added to across calls, so each count passes a fresh list;
        // reusing one would count texts twice.
        return found;
    }

    @Test
    public void aFilterListsOnlyMatchingPostsAndAnEmptyKeywordIsRefused() {
        String base = TestBackend.start();
        TestBackend.login();
        // nanoTime makes a word that posts from earlier runs on the stub do not contain.
        String word = "kw" + System.nanoTime();
        // One help post (type 3) and one news post (type 0), both holding the word.
        TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "type=3&category_id=251&content=help " + word);
        TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "type=0&category_id=251&content=news " + word);
        ModelFactory.getOtherModel().checkUpdate();
        // Waits until checkUpdate has stored a non-empty "update" preference before opening the
        // screen, whose hot tags are then asserted to be present.
        waitFor(() -> !PreferenceHelper.getInstance().getString("update", "").isEmpty());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.titlebar_edit_center);
        View results = activity.findViewById(R.id.recycler_result);
        assertTrue(((ViewGroup) activity.findViewById(R.id.tag_hot)).getChildCount() > 0);

        // A search with an empty box is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both posts match at first; the help filter then leaves only the type-3 one.
        waitFor(() -> shown(results, word, new ArrayList<>()).size() == 2);
        activity.findViewById(R.id.tv_search_help).performClick();
        waitFor(() -> shown(results, word, new ArrayList<>()).size() == 1);
        assertEquals("help " + word, shown(results, word, new ArrayList<>()).get(0));

        // The searches made history visible; clearing it hides the history section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_history).getVisibility());
        activity.findViewById(R.id.layout_clear_history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_history).getVisibility());
    }

    /** A failed load-more is asked for again by the next one, so its posts are not skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageComesWithTheNextLoadMore() {
        String base = TestBackend.start();
        TestBackend.login();
        String word = "kw" + System.nanoTime();
        // Eleven posts, with contents from word 1 to word 11.
        for (int i = 1; i <= 11; i++) {
            TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "type=0&category_id=251&content=" + word + " " + i);
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.titlebar_edit_center);
        XRecyclerView list = activity.findViewById(R.id.recycler_result);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The check is left to the helper shared with the comment screen's test, given the list
        // and the request path "feeds/search".
        assertFailedPageComesNext(list, "feeds/search");
    }
}
