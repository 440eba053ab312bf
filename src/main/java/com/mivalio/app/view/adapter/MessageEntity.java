package com.mivalio.app.view.adapter;

/**
 * Row item of {@link MessageAdapter}; that adapter binds nothing yet, so the row carries no data.
 */
public class MessageEntity {
}
