// Stand-in for the app's backend server: the endpoints of the recorder, annotation and marking screens.
package stubs.server;

final class RecordLessonApi {
    private RecordLessonApi() {
    }

    static void register(StubServer s) {
    }
}
