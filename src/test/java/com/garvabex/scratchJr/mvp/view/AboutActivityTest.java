/*
 * Opens AboutActivity, checks the version text, then clicks each of the three clickable spans in
 * the protocol text in turn. Spans are taken in getSpans order, and each click must start
 * WebActivity with the matching AppConfig address as webUrl: service, then privacy, then child. If
 * the span order in the text changes, the pairing with pages breaks.
 */
package com.garvabex.scratchJr.mvp.view;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.mvp.view.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheAgreements() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v2.0.14", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        TextView protocol = about.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly three links, matching the three pages below, so the index i stays in range for
        // both arrays.
        assertEquals(3, links.length);
        String[] pages = {AppConfig.PROTOCOL_SERVICE, AppConfig.PROTOCOL_PRIVACY, AppConfig.PROTOCOL_CHILD};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(protocol);
            assertEquals(pages[i], Accounts.started(about, WebActivity.class).getStringExtra("webUrl"));
        }
    }
}
