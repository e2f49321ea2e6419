// Stand-in for the album picker library (see com.zennoza.library_album.AlbumPicker): the image loader it is given;
// the stand-in's list shows names, so it loads nothing.
package com.zennoza.library_album.engine.impl;

public class GlideEngine {
}
