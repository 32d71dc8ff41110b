/*
 * Holds one ticker line's HTML; CryptoUtils.newsList keeps the lines.
 */
package app.api;

/**
 * One line of the news ticker, as HTML.
 */
public class NewsItem {
    public String html;
}
