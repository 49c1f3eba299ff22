package app.listeners;

import com.synera.cards.client.PhotoCardEdit;

import app.interfaces.EditListener;

/**
 * Holds the editor; the interface adds nothing that is implemented here.
 */
public final class PhotoCardEditCallback implements EditListener
{

    public final PhotoCardEdit editor;

    public PhotoCardEditCallback(PhotoCardEdit editor)
    {
        this.editor = editor;
    }

}
