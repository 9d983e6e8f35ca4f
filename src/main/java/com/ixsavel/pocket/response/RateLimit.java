package com.ixsavel.pocket.response;

/**
 * The rate limit that an add reply may carry.
 */
public class RateLimit {
}
