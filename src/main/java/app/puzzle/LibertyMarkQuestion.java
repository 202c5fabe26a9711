package app.puzzle;

import app.board.Game2;

// TODO placeholder: replaced by the real question class.
public class LibertyMarkQuestion extends MoveQuestion {
    LibertyMarkQuestion(Game2 g) {
        super(g);
    }
}
