/*
 * Robolectric tests for the product review list, the consultation list and the question form, all
 * run against the ShopServer from ShopServerRule. forProduct builds the intent that these screens
 * read, with product_id and goods_name extras. rowText and rows skip the list's header and footer
 * views so that row 0 is the first data row. The question test chains the screens by hand: the
 * consult list starts the form for a result, the test builds the form from that intent, and
 * RESULT_OK is fed back so the list reloads. The failure test stops the server and restarts it
 * through DetailTest.restart.
 */
package com.velreno.zxc.customer.catalogue;

import static com.velreno.zxc.customer.ListGestures.drag;
import static com.velreno.zxc.customer.ListGestures.hint;
import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static com.velreno.zxc.customer.catalogue.DetailTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.GoodsConsultActivity;
import com.velreno.zxc.customer.activity.GoodsEvaluationActivity;
import com.velreno.zxc.customer.activity.PublishConsulationActivity;
import com.velreno.zxc.customer.http.SessionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reviews, consultations and asking a question, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReviewsTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * goods_name is fixed to the one name the assertions expect, and only the id changes between
     * calls.
     */
    static Intent forProduct(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("product_id", id).putExtra("goods_name", "红富士苹果");
    }

    /**
     * Asks the adapter for a new row view (null convertView) at row plus the header count, because
     * the adapter counts headers first. For example, with one header, row 0 is adapter position 1.
     */
    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsListAndEmptyView() {
        Activity a = Robolectric.buildActivity(GoodsEvaluationActivity.class, forProduct(GoodsEvaluationActivity.class, "1")).setup().get();
        ListView list = a.findViewById(R.id.list_evaluation);
        // getCount includes header and footer views, so they are subtracted to count data rows:
        // product 1 has two reviews.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("很甜很脆，会回购", rowText(list, 0, R.id.tv_evaluation_content));
        // Product 3 has no reviews, so the empty layout must become visible.
        Activity none = Robolectric.buildActivity(GoodsEvaluationActivity.class, forProduct(GoodsEvaluationActivity.class, "3")).setup().get();
        waitFor(() -> none.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void askAQuestionWithTheCaptcha() {
        // Asking a question needs a logged-in member, and the captcha is tied to that session.
        logIn("13800000000", "123456");
        Activity consult = Robolectric.buildActivity(GoodsConsultActivity.class, forProduct(GoodsConsultActivity.class, "1")).setup().get();
        ListView list = consult.findViewById(R.id.list_consulation);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals("是的，产地山东烟台。", rowText(list, 0, R.id.tv_consultation_reply));
        consult.findViewById(R.id.tv_publish).performClick();
        // getNextStartedActivityForResult keeps the request intent, which is needed later to hand
        // the result back to this same request.
        Intent started = shadowOf(consult).getNextStartedActivityForResult().intent;
        Activity ask = Robolectric.buildActivity(PublishConsulationActivity.class, started).setup().get();
        // The session id is read after login, and the server gives back the captcha it issued for
        // that session.
        String sid = (String) SessionData.get().getVal("JSESSIONID");
        // The loader reads the picture twice (size, then pixels); the code shown is the last one asked.
        ImageView picture = ask.findViewById(R.id.iv_captchas);
        // Reading the code before this wait could return the code from the first read, which the
        // second read replaces.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        ((EditText) ask.findViewById(R.id.edit_consulation)).setText("甜吗");
        ((EditText) ask.findViewById(R.id.edit_captcha)).setText(shop.server.captcha(sid));
        // The question is two characters, under the five-character minimum, so the form answers
        // with a toast right away and no wait is needed.
        ask.findViewById(R.id.btn_publish).performClick();
        assertEquals("评论字数不少于5", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.edit_consulation)).setText("这批苹果甜不甜？");
        // The eight-character question passes the length check, and the captcha entered above is
        // still in its field.
        ask.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "咨询已提交，请等待回复".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Confirming the dialog finishes the form with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // The form and the list were built separately, so the result is handed to the list by
        // hand, and the list then reloads.
        shadowOf(consult).receiveResult(started, Activity.RESULT_OK, null);
        // There are now two rows, and the new question is listed first.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("这批苹果甜不甜？", rowText(list, 0, R.id.tv_consultation_content));

        // A wrong captcha is refused by the server, whose message the screen shows.
        Activity again = Robolectric.buildActivity(PublishConsulationActivity.class, started).setup().get();
        ((EditText) again.findViewById(R.id.edit_consulation)).setText("有没有更大的果子？");
        ((EditText) again.findViewById(R.id.edit_captcha)).setText("wrong");
        // The wrong captcha passes the length check, so the refusal comes from the server, and the
        // form must stay open.
        again.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(again.isFinishing());
    }

    /**
     * Throws if no adapter is set yet, so the waits check getAdapter first where the adapter may
     * not exist.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Six reviews and six questions, five a page: failed loads end the spinners and a failed page comes on the next pull. */
    @Test
    public void failedLoadsEndTheSpinnersAndComeAgain() throws Exception {
        // Adds four reviews (ids 70 to 73) and five questions (ids 80 to 84) to product 1.
        // Together with the seed's two reviews and one question, that gives six of each: five on
        // the first page and one on the second.
        String seed = DetailTest.seed("{reviews: " + DetailTest.list(4, i -> "{id: '7" + i + "', productId: '1', memberId: '1', score: 4, content: '好吃'}")
                + ", consultations: " + DetailTest.list(5, i -> "{id: '8" + i + "', productId: '1', memberId: '1', content: '甜吗'}") + "}");
        // Both screens share the same pull and paging behaviour, so one body runs against each.
        failedLoadsEndTheSpinnersAndComeAgain(seed, GoodsEvaluationActivity.class, R.id.list_evaluation);
        failedLoadsEndTheSpinnersAndComeAgain(seed, GoodsConsultActivity.class, R.id.list_consulation);
    }

    void failedLoadsEndTheSpinnersAndComeAgain(String seed, Class<? extends Activity> screen, int listId) {
        // The server is stopped before the screen opens so that the very first load fails. The
        // toast count taken next lets the test detect the failure toast.
        shop.server.stop();
        int toasts = ShadowToast.shownToastCount();
        Activity a = Robolectric.buildActivity(screen, forProduct(screen, "1")).setup().get();
        ListView list = a.findViewById(listId);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The first load failed; a pull brings the rows and ends the refresh.
        DetailTest.restart(shop, seed);
        // A downward drag from 100 to 300 pulls to refresh, and the refresh must end with the hint
        // checked with false hidden.
        drag(list, 100, 300);
        waitFor(() -> list.getAdapter() != null && rows(list) == 5);
        assertEquals(View.GONE, hint(list, false).getVisibility());

        // With the server stopped again, the refresh fails but must still hide that hint instead
        // of spinning on.
        shop.server.stop();
        drag(list, 100, 300);
        waitFor(() -> hint(list, false).getVisibility() == View.GONE);
        // An upward drag from 300 to 100 asks for the next page. The hint shows the loading text
        // at once and returns to the load-more text when the load fails.
        drag(list, 300, 100);
        assertEquals("正在加载...", hint(list, true).getText().toString());
        waitFor(() -> "加载更多".equals(hint(list, true).getText().toString()));
        // After the restart, the same upward drag must fetch page two again and bring the sixth
        // row, so a failed page is not treated as loaded.
        DetailTest.restart(shop, seed);
        drag(list, 300, 100);
        waitFor(() -> rows(list) == 6);
    }
}
