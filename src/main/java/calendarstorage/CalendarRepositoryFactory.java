package calendarstorage;

import addentry.CreateEntryRouter;
import app.entry.AddEntryLauncher;

/**
 * Builds a new add-entry launcher from the module on every call.
 */
public abstract class CalendarRepositoryFactory {
    public static CreateEntryRouter create(AddEntryLauncher module) {
        return module.provideCreateEntryRouter();
    }
}
