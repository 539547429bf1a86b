package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

/**
 * Receives a finished crop as PNG bytes, named "Male" or "Female" after the photo slot it is for.
 */
public interface ImageBytesListener {
    void onImageBytesReceived(String fileName, byte[] imageBytes);
}
