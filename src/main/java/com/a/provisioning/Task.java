package com.a.provisioning;

import java.util.concurrent.Future;

/**
 * The result of execute arrives through the returned Future.
 */
public interface Task<I, O> {
    Future<O> execute(I input);
}
