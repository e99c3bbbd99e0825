/*
 * Drives two screens end to end under Robolectric. The first test taps an image row in
 * MainActivity's list, builds ImagePreviewActivity from the intent that tap recorded, and pages
 * through it. The second follows the privacy dialog's agreement link, and later the settings
 * privacy row, into WebActivity. No screen is launched on its own: each is built from the intent
 * the previous one recorded on its shadow, so the extras passed between screens are exercised too.
 * The page helper finds a pager page by the position stored in its layout params, not by child
 * index.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.ImagePreviewActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.SettingActivity;
import com.fentevex.zipmaster.activity.WebActivity;
import com.fentevex.zipmaster.adapter.FUHackyViewPager;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import link.LinkSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Issue 12: the image preview (H1), from a tapped image in MainActivity, and WebActivity (I1). */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndWebTest {

    @Test
    public void imagePreviewPagesThroughTheFolderImages() throws IOException {
        // Storing the agreement flag before MainActivity starts keeps the privacy dialog out of
        // this test; webPageFromPrivacyDialogAndSettings stores nothing and reads that dialog
        // instead.
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        ActivityController<MainActivity> main = AppFixture.startMain();
        // System.nanoTime in the name gives each run its own folder under shared storage.
        File folder = AppFixture.makeTree("images" + System.nanoTime());
        // These two files carry the same PNG bytes under different names and extensions; with them
        // the folder holds the three images the preview counts below.
        Files.write(new File(folder, "second.png").toPath(), AppFixture.PNG);
        Files.write(new File(folder, "third.jpg").toPath(), AppFixture.PNG);
        AppFixture.open(main, folder);

        MainActivity activity = main.get();
        // The row index comes from the names MainActivity lists, so the test does not depend on
        // how the folder is sorted.
        int position = AppFixture.rows(activity).indexOf("second.png");
        RecyclerView list = activity.binding.recyclerView;
        // Scrolling and settling first makes the row laid out, so findViewHolderForAdapterPosition
        // returns a holder rather than null for a row off screen.
        list.scrollToPosition(position);
        AppFixture.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records the start intent; building the preview from it gives the preview
        // the same extras MainActivity sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        // The folder's three images and nothing else, each page loaded by Glide.
        assertEquals(3, preview.imageFiles.size());
        TextView count = preview.findViewById(R.id.mTvImageCount);
        TextView name = preview.findViewById(R.id.image_filename);
        // It opens at the tapped image, wherever that stands among the folder's images.
        int tapped = 0;
        while (!preview.imageFiles.get(tapped).getFilename().equals("second.png")) tapped++;
        FUHackyViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(tapped, pager.getCurrentItem());
        assertEquals((tapped + 1) + "/3", count.getText().toString());
        assertEquals("second.png", name.getText().toString());
        // A separate final copy, because the lambda below cannot capture tapped, which the loop
        // above changed.
        int shown = tapped;
        // Glide decodes off the main thread, so the condition requires both that the page exists
        // and that its drawable has become a BitmapDrawable; a null page means the pager has not
        // created that position yet.
        AppFixture.waitUntil(() -> page(pager, shown) != null && page(pager, shown).getDrawable() instanceof BitmapDrawable);

        for (int i = 0; i < 3; i++) {
            // With smoothScroll false the switch is immediate, so after settle page i shows (i +
            // 1)/3, e.g. 0 gives 1/3, with that image's filename.
            pager.setCurrentItem(i, false);
            AppFixture.settle();
            assertEquals((i + 1) + "/3", count.getText().toString());
            assertEquals(preview.imageFiles.get(i).getFilename(), name.getText().toString());
        }
        // The overlay taps below go to page 2, so its image must be loaded before it is clicked.
        AppFixture.waitUntil(() -> page(pager, 2) != null && page(pager, 2).getDrawable() instanceof BitmapDrawable);

        // A tap on the image hides the overlay, a second one brings it back.
        page(pager, 2).performClick();
        // The counter turns INVISIBLE while the filename and back button turn GONE.
        assertEquals(View.INVISIBLE, count.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.image_back).getVisibility());
        page(pager, 2).performClick();
        assertEquals(View.VISIBLE, count.getVisibility());
        // On the second tap only the counter and back button are checked to be visible again.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.image_back).getVisibility());

        preview.findViewById(R.id.image_back).performClick();
        // isFinishing being true shows the back button called finish() on the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void webPageFromPrivacyDialogAndSettings() {
        // No agreement flag is stored here, so the privacy dialog is the latest dialog once
        // MainActivity has started.
        MainActivity activity = AppFixture.startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        String agreement = activity.getString(R.string.privacy_dialog_agreement);
        for (LinkSpan link : text.getSpans(0, text.length(), LinkSpan.class)) {
            // Only the span whose covered text equals the agreement string is clicked; any other
            // link span in the message is left alone.
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(agreement)) {
                // Calling onClick with the message view runs the link's handler with no touch
                // event on the text.
                link.onClick(message);
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The screen is built from the intent the link recorded; the page it loads must be that
        // intent's url extra.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(web.getString(R.string.agreement), web.binding.layoutTitleBar.titleText.getText().toString());
        WebView view = web.binding.webView;
        ShadowWebView shadow = shadowOf(view);
        assertEquals(intent.getStringExtra("url"), shadow.getLastLoadedUrl());

        // http links stay in the page; another scheme goes out to the app that opens it.
        WebViewClient client = shadow.getWebViewClient();
        // false means the WebView keeps the http load itself, and no activity is started for it.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://legal.example/app/more.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:help@example.com"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "example.mail.Compose";
        // Registers an activity for a mailto VIEW intent, so the package manager has an app that
        // answers it.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        // true means the client took the URL over and, as the next lines check, started a VIEW
        // intent with the same mailto data.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@example.com"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:help@example.com", out.getDataString());

        // Back goes through the page history first, then leaves.
        shadow.pushEntryToHistory("http://legal.example/app/more.html");
        // The shadow records no real history; pushEntryToHistory and setCanGoBack set what
        // canGoBack reports to the activity.
        shadow.setCanGoBack(true);
        web.binding.layoutTitleBar.backButton.performClick();
        // One goBack call and no finish show the history was used before leaving.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.binding.layoutTitleBar.backButton.performClick();
        // With no history left the same button finishes the screen.
        assertTrue(web.isFinishing());

        // The settings privacy row opens the same screen under the privacy title.
        SharePreferenceUtil.INSTANCE.put(activity, "AGREE_PRIVACYPOLICY", true);
        // menuItem9 is the drawer entry that starts SettingActivity, as
        // SettingScreensTest.openSettings also asserts.
        activity.binding.menuItem9.menuLayout.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.privacy_layout).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        WebActivity privacy = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Same WebActivity class, different intent: the title must now be the privacy string and
        // the loaded URL again the intent's url extra.
        assertEquals(privacy.getString(R.string.privacy), privacy.binding.layoutTitleBar.titleText.getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf(privacy.binding.webView).getLastLoadedUrl());
    }

    /** The pager's page at a position (its layout params carry the position). */
    private static ImageView page(FUHackyViewPager pager, int position) {
        // Only pages the pager has created are its children, so an uncreated position yields null,
        // which the waits above treat as not ready.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof ImageView
                    && (int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
