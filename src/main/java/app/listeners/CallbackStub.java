package app.listeners;

import app.interfaces.ActionListener;

/**
 * Implements ActionListener with no members of its own.
 */
public final class CallbackStub implements ActionListener
{
}
