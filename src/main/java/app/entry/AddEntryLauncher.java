package app.entry;

import addentry.CreateEntryRouter;

/**
 * Module of the add-entry launcher that the calendars open their entries with.
 */
public final class AddEntryLauncher {
    public CreateEntryRouter provideCreateEntryRouter() {
        return new CreateEntryRouter();
    }
}
