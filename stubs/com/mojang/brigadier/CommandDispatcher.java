package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: the input is matched word by word against the
 * registered tree, skipping the nodes whose requirement fails for the source.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ");
        Command<S> command = walk(words, source, arguments).getCommand();
        if (command == null) throw unknown(words, words.length - 1);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** What Tab offers after the input: the last, unfinished word is the one suggested for. */
    public Suggestions getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut + 1));
        Map<String, Object> arguments = new HashMap<>();
        try {
            String[] words = cut < 0 ? new String[0] : input.substring(0, cut).split(" ");
            walk(words, source, arguments).listSuggestions(new CommandContext<>(source, arguments), builder);
        } catch (CommandSyntaxException e) {
            // Nothing is suggested after input that does not parse.
        }
        return builder.build();
    }

    private ArgumentBuilder<S, ?> walk(String[] words, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length; i++) {
            node = node.child(words[i], source, arguments);
            if (node == null) throw unknown(words, i);
        }
        return node;
    }

    private static CommandSyntaxException unknown(String[] words, int at) {
        return new CommandSyntaxException("Unknown or incomplete command: "
                + String.join(" ", Arrays.copyOf(words, at + 1)) + "<--[HERE]");
    }
}
