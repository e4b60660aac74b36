package listeners

// What a block editor holds to reach the screen that hosts it (the editor's block listener).
interface Listener
