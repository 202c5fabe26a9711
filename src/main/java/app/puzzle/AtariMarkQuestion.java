package app.puzzle;

import app.board.Game2;

// TODO placeholder: replaced by the real question class.
public class AtariMarkQuestion extends MoveQuestion {
    AtariMarkQuestion(Game2 g) {
        super(g);
    }
}
