/*
 * Fills a TextView with two lines of agreement text: a prefix and the service terms on the first
 * line, and the privacy and children's privacy texts on the second. Each of the three terms is a
 * clickable span that passes the listener a URL: AppConfig.PROTOCOL_SERVICE, PROTOCOL_PRIVACY and
 * PROTOCOL_CHILD. The span offsets come from the lengths of the
 * resource strings, so they always match the formatted text.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;

public class ProtocolUtils {

    public static void setProtocolText(boolean isLogin, TextView textView, OnProtocolClickListener listener){
        if (textView == null){
            return ;
        }
        Context context = textView.getContext();
        Resources resources = context.getResources();
        // The prefix depends on isLogin, but either way the service span starts right after it.
        String temp_str = isLogin ? resources.getString(R.string.tip_read_protocol) : resources.getString(R.string.app_name);
        String protocol_service = resources.getString(R.string.protocol_service);
        String protocol_privacy = resources.getString(R.string.protocol_privacy);
        String protocol_child = resources.getString(R.string.protocol_child);
        // Produces prefix+service, a newline, then privacy+child; for example, a 10-character
        // prefix and a 6-character service put the service span at 10..16 and the newline at 16.
        String proString = String.format("%s%s\n%s%s",temp_str,protocol_service,protocol_privacy,protocol_child);
        SpannableString spannableString = new SpannableString(proString);
        // Each span recolours its text and removes the underline; if the listener is null, taps
        // are ignored.
        ClickableSpan clickableSpan = new NoRefCopySpan(){
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(AppConfig.PROTOCOL_SERVICE);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E8BFF")); //根据需求自行定制
                ds.setUnderlineText(false);//去除下划线
            }
        };
        int start = isLogin ? temp_str.length() : temp_str.length();
        int end = start + protocol_service.length();
        spannableString.setSpan(clickableSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new NoRefCopySpan(){
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(AppConfig.PROTOCOL_PRIVACY);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E8BFF")); //根据需求自行定制
                ds.setUnderlineText(false);//去除下划线
            }
        };
        // skip the line break between the service and privacy texts
        int start2 = end + 1;
        int end2 = start2 + protocol_privacy.length();
        // With the example above and a 5-character privacy string, this span covers 17..22.
        spannableString.setSpan(clickableSpan2,start2,end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new NoRefCopySpan(){
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(AppConfig.PROTOCOL_CHILD);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E8BFF")); //根据需求自行定制
                ds.setUnderlineText(false);//去除下划线
            }
        };
        // The children's text follows the privacy text directly, with no separator, so its span
        // starts where the privacy span ends.
        int start3 = end2;
        int end3 = start3 + protocol_child.length();
        spannableString.setSpan(clickableSpan3,start3,end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Spans receive taps only while a LinkMovementMethod is set on the view.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }
    /**
     * A ClickableSpan whose click does nothing and whose drawing keeps the defaults. The three
     * spans above override both methods.
     */
    public static class NoRefCopySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    public interface OnProtocolClickListener{
        void onClick(String url);
    }
}
