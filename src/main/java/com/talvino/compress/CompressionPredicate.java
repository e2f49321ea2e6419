package com.talvino.compress;

/** Whether a picture is compressed (false keeps it as it is). */
public interface CompressionPredicate {

    boolean apply(String path);
}
