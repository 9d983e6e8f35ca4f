/*
 * Renders a TinyTweet on a wearable card. The card shows the user name, a relative timestamp and a
 * media icon, plus the tweet text with links and a theme. The text is built in stages.
 * makeFormattedText swaps each short URI for its display form and removes media URIs and the
 * ellipsis. Linkify then marks the display URIs and @handles, and stripUnderlines swaps each
 * resulting URLSpan for an underline-free one. When the tweet has media, the whole card becomes
 * clickable, and onClick opens PhotoPagerActivity with the expanded media URLs.
 */
package com.ixsavel.looking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.wearable.view.CardFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.looking.PhotoPagerActivity;
import com.ixsavel.looking.R;
import com.ixsavel.looking.ThemeActivity;
import com.ixsavel.looking.shared.model.ShortenUri;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TweetCardFragment extends CardFragment implements View.OnClickListener {

    private static final String KEY_TWEET = "tweet";

    private static final Pattern REPLY_PATTERN = Pattern.compile("[@＠][a-zA-Z0-9_]{1,15}");

    // ツイートをバインドしたFragmentを生成する。
    public static TweetCardFragment newInstance(final TinyTweet tweet) {
        final Bundle args = new Bundle(1);
        args.putParcelable(KEY_TWEET, tweet);

        final TweetCardFragment fragment = new TweetCardFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * CardView上に表示するViewを生成する
     */
    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_tweet_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tweet was stored with putParcelable in newInstance, so it is read back the same way
        // here and again in onClick.
        final TinyTweet tweet = getArguments().getParcelable(KEY_TWEET);

        // ツイートユーザー名の設定
        final TextView userView = (TextView) view.findViewById(R.id.tweet_user);
        userView.setText(tweet.user.name);

        // 画像付きリンクがある場合
        if (!tweet.mediaUris.isEmpty()) {
            final ImageView iconView = (ImageView) view.findViewById(R.id.icon_available_link);
            iconView.setImageResource(R.drawable.ic_tweet_available_pic);
            iconView.setVisibility(View.VISIBLE);
        }

        // ツイート時間の設定
        final TextView dateView = (TextView) view.findViewById(R.id.tweet_created_at);
        // The time is formatted relative to now with second resolution, for example "5 minutes
        // ago"; it is fixed when the view is built and does not refresh.
        final CharSequence dateString = DateUtils.getRelativeTimeSpanString(tweet.createdDate.getTime(),
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        dateView.setText(dateString);

        // ツイート本文の設定
        final TextView textView = (TextView) view.findViewById(R.id.tweet_text);
        textView.setText(makeFormattedText(tweet));

        // URLを正規表現で置換して自動リンクを設定する
        final List<String> displayUris = new ArrayList<>();
        // These are display URIs, because makeFormattedText has already replaced the short URIs
        // with them in the text being linked.
        for (ShortenUri shortenUri : tweet.uris) {
            displayUris.add(Pattern.quote(shortenUri.displayUri));
        }
        // The quoted display URIs are joined with "|" into one regular expression, so each one
        // becomes an alternative. A tweet without links has none to add.
        if (!displayUris.isEmpty()) {
            final Pattern linkPattern = Pattern.compile(TextUtils.join("|", displayUris));
            Linkify.addLinks(textView, linkPattern, textView.getText().toString());
        }
        // リプライ文字列にリンクを設定する。
        Linkify.addLinks(textView, REPLY_PATTERN, textView.getText().toString());

        // This must come after both Linkify calls, because it replaces the URLSpans they add;
        // called earlier, it would find none.
        stripUnderlines(textView);

        // テーマ背景の適用
        final String themeColor = ThemeActivity.getTextColor(getActivity());
        final String backgroundColor = ThemeActivity.getBackgroundColor(getActivity());
        // Both colors must be set for the themed look; if either is empty, only the default
        // background drawable is applied and the icon, user name and link colors stay as they are.
        if (!TextUtils.isEmpty(themeColor) && !TextUtils.isEmpty(backgroundColor)) {
            view.setBackgroundColor(Color.parseColor(backgroundColor));

            final int color = Color.parseColor(themeColor);
            final ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
            iconView.setColorFilter(color);
            userView.setTextColor(color);
            // URLSpanNoUnderline draws with the paint's linkColor, so this color is what the links
            // end up showing.
            textView.setLinkTextColor(color);
        } else {
            view.setBackgroundResource(R.drawable.tweet_background);
        }

        final int padding = getResources().getDimensionPixelSize(R.dimen.card_cotent_padding);
        setContentPadding(padding, padding, padding, padding);

        // 画像URLが含まれていた場合
        if (!tweet.mediaUris.isEmpty()) {
            // Only tweets with media get a listener; on other cards a tap does nothing.
            view.setOnClickListener(this);
        }
    }

    // 画像をpagerActivityで表示する。
    @Override
    public void onClick(View v) {
        final TinyTweet tweet = getArguments().getParcelable(KEY_TWEET);

        // The expanded (full) media URIs are collected in tweet order, and the pager receives them
        // under the "urls" extra.
        final ArrayList<String> urls = new ArrayList<>(tweet.mediaUris.size());
        for (ShortenUri uri : tweet.mediaUris) {
            urls.add(uri.expandedUri);
        }

        final Intent intent = new Intent(getActivity(), PhotoPagerActivity.class)
                .putExtra("urls", urls);
        getActivity().startActivity(intent);
    }

    // linkにつけられる下線を削除する。
    private void stripUnderlines(final TextView textView) {
        // The text is copied into a new SpannableString, which is mutable, so spans can be removed
        // and added before it is set back on the view.
        final Spannable s = new SpannableString(textView.getText());
        final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

        for (URLSpan span: spans) {
            final int start = s.getSpanStart(span);
            final int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // Each replacement span keeps the original URL and the same start and end, so only the
            // drawing changes.
            s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }

        textView.setText(s);
    }

    // TODO: 処理がまとまってて何をしてるのかわかりにくい
    private String makeFormattedText(final TinyTweet tweet) {
        // Each pair is a regex and its replacement, applied in list order. Short URIs become
        // display URIs and media short URIs are removed, both taken literally.
        final List<Pair<String, String>> replaceStrings = new ArrayList<>();
        if (!tweet.uris.isEmpty()) {
            for (ShortenUri shortenUri : tweet.uris) {
                replaceStrings.add(new Pair<>(Pattern.quote(shortenUri.shortenUri),
                        Matcher.quoteReplacement(shortenUri.displayUri)));
            }
        }

        if (!tweet.mediaUris.isEmpty()) {
            final List<String> urls = new ArrayList<>(tweet.mediaUris.size() + 1);
            for (ShortenUri shortenUri : tweet.mediaUris) {
                urls.add(Pattern.quote(shortenUri.shortenUri));
            }
            // All media short URIs are joined into one alternation and deleted, since the card
            // shows an icon for media instead of their links.
            replaceStrings.add(new Pair<>(TextUtils.join("|", urls), ""));
        }

        // 省略記号を削除
        replaceStrings.add(new Pair<>("\\s…\\s?", ""));
        // This trims trailing whitespace, for example "photo " left behind after a media URI at
        // the end has been removed.
        replaceStrings.add(new Pair<>("\\s+$", ""));

        final String text;
        if (replaceStrings.isEmpty()) {
            text = tweet.text;
        } else {
            String tweetText = tweet.text;
            for (Pair<String, String> replaceString : replaceStrings) {
                // Each replacement runs on the result of the previous one, in list order: short
                // URIs first, then media removal, then the ellipsis, then trailing whitespace.
                tweetText = tweetText.replaceAll(replaceString.first, replaceString.second);
            }
            // Only on this path does the text go through StringUtils.unespaceHtml, and only after
            // every regex pass.
            text = StringUtils.unespaceHtml(tweetText);
        }
        return text;
    }

    /**
     * A URLSpan that keeps its click behavior but draws without an underline.
     */
    private class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // It takes the paint's current link color instead of a fixed one, so a color set with
            // setLinkTextColor still applies.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
