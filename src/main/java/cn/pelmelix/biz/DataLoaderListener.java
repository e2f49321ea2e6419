package cn.pelmelix.biz;

/**
 * Who hears of a DataLoader's results.
 */
public interface DataLoaderListener {
}
